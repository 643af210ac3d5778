package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;

import C2.z3_2;

import app.database.schema.DatabaseInstance;

import app.measurement.History;
import app.measurement.HistorySyncable;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Query access for the history table, with one listener list per kind of query.
 */
public final class HistoryQueriesImpl extends TransacterImpl implements HistorySyncable {
    /** The database. */
    public final DatabaseInstance database;
    /** The driver. */
    public final com.squareup.sqldelight.db.SqlDriver driver;
    /** The last insert row id queries. */
    public final CopyOnWriteArrayList<Query<?>> lastInsertRowIdQueries;
    /** The query listeners. */
    public final CopyOnWriteArrayList<Query<?>> queryListeners;
    /** The select by id queries. */
    public final CopyOnWriteArrayList<Query<?>> selectByIdQueries;
    /** The select by UUID queries. */
    public final CopyOnWriteArrayList<Query<?>> selectByUuidQueries;
    /** The select all queries. */
    public final CopyOnWriteArrayList<Query<?>> selectAllQueries;
    /** The select uploaded queries. */
    public final CopyOnWriteArrayList<Query<?>> selectUploadedQueries;
    /** The select not uploaded queries. */
    public final CopyOnWriteArrayList<Query<?>> selectNotUploadedQueries;

    /**
     * Constructs a new instance.
     * @param database the database
     * @param driver the driver
     */
    public HistoryQueriesImpl(DatabaseInstance database, AndroidSqliteDriver driver) {
        super(driver);
        h_2.n("database", database);
        this.database = database;
        this.driver = driver;
        this.lastInsertRowIdQueries = new CopyOnWriteArrayList<>();
        this.queryListeners = new CopyOnWriteArrayList<>();
        this.selectByIdQueries = new CopyOnWriteArrayList<>();
        this.selectByUuidQueries = new CopyOnWriteArrayList<>();
        this.selectAllQueries = new CopyOnWriteArrayList<>();
        this.selectUploadedQueries = new CopyOnWriteArrayList<>();
        this.selectNotUploadedQueries = new CopyOnWriteArrayList<>();
    }

    /**
     * Executes the clear.
     */
    public final void clear() {
        z3_2.g(this.driver, 338045404, "DELETE FROM history");
        // Listeners are notified after every row is deleted.
        this.notifyQueries(338045404, (kotlin.jvm.functions.Function0) new ClearQueryLists(this));
    }

    /**
     * Executes the insert history object.
     * @param history the history entry
     */
    public final void insertHistoryObject(History history) {
        // A null history entry is rejected before the insert.
        h_2.n("history", history);
        ((AndroidSqliteDriver)this.driver).execute(-1018125303, "INSERT OR REPLACE INTO history\n(valid, device, value, batch_code, camera_check_valid, date, timezone, name, image_saved, image_filename, questionnaire_id, uploaded, portal_uuid, appversion, appversion_code, algoversion, calculationversion, devicequaliversion, x1, y1, x2, y2, x3, y3, signal, metrics, last_fetch, os_type, os_version, barcode_type, additional_information, edited)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 32, (kotlin.jvm.functions.Function1) new InsertHistoryBinder(history, this));
        // Notifying after the insert lets observers of the history list reload.
        this.notifyQueries(-1018125303, (kotlin.jvm.functions.Function0) new InsertHistoryQueryLists(this));
    }

    /**
     * Executes the last insert row id.
     * @return B5.c_2
     */
    public final Query lastInsertRowId() {
        // It gives the rowid of the last insert on this connection; call it right after
        // insertHistoryObject.
        return h_2.c(1376523701, this.lastInsertRowIdQueries, this.driver, "History.sq", "lastInsertRowId", "SELECT last_insert_rowid()", LastInsertRowIdMapper.INSTANCE);
    }

    /**
     * Executes the remove item.
     * @param id the id
     */
    public final void removeItem(long id) {
        ((AndroidSqliteDriver)this.driver).execute(1951036296, "DELETE FROM history WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new RemoveItemBinder(id));
        // Listeners are notified after the delete, even if no row had this id.
        this.notifyQueries(1951036296, (kotlin.jvm.functions.Function0) new RemoveItemQueryLists(this));
    }

    /**
     * Executes the select all.
     * @return B5.d_2
     */
    public final Query selectAll() {
        h_2.n("mapper", SelectAllRowAssembler.INSTANCE);
        // Results are ordered newest first by date.
        return h_2.c(-995758316, this.selectAllQueries, this.driver, "History.sq", "selectAll", "SELECT * FROM history ORDER BY date DESC", new SelectAllRowMapper(SelectAllRowAssembler.INSTANCE, this));
    }

    /**
     * Executes the select by id.
     * @param id the id
     * @return com.gallalor.appsshared.persistence.databaseservice.persistence.HistorySelectByIdQuery
     */
    public final Query selectById(long id) {
        h_2.n("mapper", SelectByIdRowAssembler.INSTANCE);
        return new HistorySelectByIdQuery(this, id, new SelectByIdRowMapper(SelectByIdRowAssembler.INSTANCE, this));
    }

    /**
     * Executes the select by UUID.
     * @param portalUuid the portal uuid
     * @return com.gallalor.appsshared.persistence.databaseservice.persistence.HistorySelectByUuidQuery
     */
    public final HistorySelectByUuidQuery selectByUUID(String portalUuid) {
        h_2.n("mapper", SelectByUuidRowAssembler.INSTANCE);
        // portalUuid may be null; the query object then uses IS NULL matching.
        return new HistorySelectByUuidQuery(this, portalUuid, new SelectByUuidRowMapper(SelectByUuidRowAssembler.INSTANCE, this));
    }

    /**
     * Executes the select not uploaded.
     * @return B5.d_2
     */
    public final Query selectNotUploaded() {
        h_2.n("mapper", SelectNotUploadedRowAssembler.INSTANCE);
        // Rows with uploaded = 0 are the ones still waiting to be uploaded.
        return h_2.c(944733382, this.selectNotUploadedQueries, this.driver, "History.sq", "selectNotUploaded", "SELECT * FROM history WHERE uploaded = 0", new SelectNotUploadedRowMapper(SelectNotUploadedRowAssembler.INSTANCE, this));
    }

    /**
     * Executes the select uploaded.
     * @return B5.d_2
     */
    public final Query selectUploaded() {
        h_2.n("mapper", SelectUploadedRowAssembler.INSTANCE);
        return h_2.c(1246927053, this.selectUploadedQueries, this.driver, "History.sq", "selectUploaded", "SELECT * FROM history WHERE uploaded = 1", new SelectUploadedRowMapper(SelectUploadedRowAssembler.INSTANCE, this));
    }

    /**
     * Sets the uploaded value.
     * @param portalUuid the portal uuid
     * @param id the id
     */
    public final void setUploaded(String portalUuid, long id) {
        ((AndroidSqliteDriver)this.driver).execute(-75200207, "UPDATE history SET uploaded = 1, portal_uuid = ? WHERE id = ?", 2, (kotlin.jvm.functions.Function1) new HistorySetUploadedBinder(portalUuid, id));
        // The uploaded flag and the portal uuid are set in one statement, so a row never has one
        // without the other.
        this.notifyQueries(-75200207, (kotlin.jvm.functions.Function0) new SetUploadedQueryLists(this));
    }

    /**
     * Executes the unset uploaded.
     * @param id the id
     */
    public final void unsetUploaded(long id) {
        ((AndroidSqliteDriver)this.driver).execute(1117370680, "UPDATE history SET uploaded = 0, portal_uuid = 0 WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new UnsetUploadedBinder(id));
        // portal_uuid is set to 0 here, not NULL.
        this.notifyQueries(1117370680, (kotlin.jvm.functions.Function0) new UnsetUploadedQueryLists(this));
    }

    /**
     * Executes the unset uploaded all.
     */
    public final void unsetUploadedAll() {
        z3_2.g(this.driver, 1593449801, "UPDATE history SET uploaded = 0, portal_uuid = 0");
        // Resets every row at once, also setting portal_uuid to 0, then notifies.
        this.notifyQueries(1593449801, (kotlin.jvm.functions.Function0) new UnsetUploadedAllQueryLists(this));
    }
}
