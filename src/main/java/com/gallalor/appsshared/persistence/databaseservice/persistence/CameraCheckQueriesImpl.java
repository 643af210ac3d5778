package com.gallalor.appsshared.persistence.databaseservice.persistence;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;

import app.database.schema.DatabaseInstance;

import app.measurement.CameraCheck;
import app.measurement.CameraCheckSyncable;

import com.squareup.sqldelight.db.SqlDriver;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Query access for the CameraCheck table; each statement type keeps its own listener list.
 */
public final class CameraCheckQueriesImpl extends TransacterImpl implements CameraCheckSyncable {
    /** The database. */
    public final DatabaseInstance database;
    /** The driver. */
    public final SqlDriver driver;
    /** The last insert row id queries. */
    public final CopyOnWriteArrayList<Query<?>> lastInsertRowIdQueries;
    /** The select by id queries. */
    public final CopyOnWriteArrayList<Query<?>> selectByIdQueries;
    /** The listeners. */
    public final CopyOnWriteArrayList<Query<?>> listeners;
    /** The select queries. */
    public final CopyOnWriteArrayList<Query<?>> selectQueries;

    /**
     * Constructs a new instance.
     * @param database the database
     * @param driver the driver
     */
    public CameraCheckQueriesImpl(DatabaseInstance database, AndroidSqliteDriver driver) {
        super(driver);
        // The database is checked for null right after the super constructor.
        h_2.n("database", database);
        this.database = database;
        this.driver = driver;
        this.lastInsertRowIdQueries = new CopyOnWriteArrayList<>();
        this.selectByIdQueries = new CopyOnWriteArrayList<>();
        this.listeners = new CopyOnWriteArrayList<>();
        this.selectQueries = new CopyOnWriteArrayList<>();
    }

    /**
     * Executes the insert camera check object.
     * @param cameraCheck the camera check
     */
    public final void insertCameraCheckObject(CameraCheck cameraCheck) {
        ((AndroidSqliteDriver)this.driver).execute(-289724439, "INSERT OR REPLACE INTO CameraCheck\n(appVersion, deviceIdentifier, deviceIdentifier, userId, valid, measurementResult, expectedConcentration, concentrationDelta, concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime, uploaded)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 15, (kotlin.jvm.functions.Function1) new InsertCameraCheckBinder(cameraCheck, this));
        // Listeners are notified after the insert under the same identifier.
        this.notifyQueries(-289724439, (kotlin.jvm.functions.Function0) new InsertCameraCheckListeners(this));
    }

    /**
     * Executes the last insert row id.
     * @return B5.c_2
     */
    public final Query lastInsertRowId() {
        // last_insert_rowid applies to this connection, so it must run right after the insert to
        // get its id.
        return h_2.c(-981487482, this.lastInsertRowIdQueries, this.driver, "CameraCheck.sq", "lastInsertRowId", "SELECT last_insert_rowid()", LastInsertRowIdMapper.INSTANCE);
    }

    /**
     * Executes the select by id.
     * @param id the id
     * @return com.gallalor.appsshared.persistence.databaseservice.persistence.CameraCheckSelectByIdQuery
     */
    public final Query selectById(long id) {
        h_2.n("mapper", SelectByIdCreator.INSTANCE);
        // Rows are mapped through the wrapped mapper into CameraCheck objects.
        return new CameraCheckSelectByIdQuery(this, id, new SelectByIdMapper(SelectByIdCreator.INSTANCE, this));
    }

    /**
     * Sets the uploaded value.
     * @param id the id
     */
    public final void setUploaded(long id) {
        ((AndroidSqliteDriver)this.driver).execute(1582314626, "UPDATE CameraCheck SET uploaded = 1 WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SetUploadedBinder(id));
        // The row is marked uploaded; the listeners are notified afterwards.
        this.notifyQueries(1582314626, (kotlin.jvm.functions.Function0) new SetUploadedListeners(this));
    }

    /**
     * Deletes the camera check with this id.
     * @param id the id
     */
    public final void deleteById(long id) {
        ((AndroidSqliteDriver)this.driver).execute(-1463913046, "DELETE FROM CameraCheck WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SetUploadedBinder(id));
        this.notifyQueries(-1463913046, (kotlin.jvm.functions.Function0) new SetUploadedListeners(this));
    }
}
