package com.gallalor.appsshared.persistence.databaseservice.persistence;

import B5.c_2;
import B5.f_2;

import app.database.schema.DatabaseInstance;

import app.measurement.CameraCheck;
import app.measurement.CameraCheckSyncable;

import D5.d_2;

import Z2.h_2;

import com.squareup.sqldelight.android.AndroidSqliteDriver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Query access for the CameraCheck table; each statement type keeps its own listener list.
 */
public final class CameraCheckQueriesImpl extends f_2 implements CameraCheckSyncable {
    /** The database. */
    public final DatabaseInstance database;
    /** The driver. */
    public final d_2 driver;
    /** The last insert row id queries. */
    public final CopyOnWriteArrayList lastInsertRowIdQueries;
    /** The select by id queries. */
    public final CopyOnWriteArrayList selectByIdQueries;
    /** The listeners. */
    public final CopyOnWriteArrayList listeners;
    /** The select queries. */
    public final CopyOnWriteArrayList selectQueries;

    /**
     * Constructs a new instance.
     * @param database the database
     * @param driver the driver
     */
    public CameraCheckQueriesImpl(DatabaseInstance database, AndroidSqliteDriver driver) {
        // The database is checked for null before the super constructor runs.
        h_2.n("database", database);
        super(driver);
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
        ((AndroidSqliteDriver)this.driver).e(-289724439, "INSERT OR REPLACE INTO CameraCheck\n(appVersion, deviceIdentifier, deviceIdentifier, userId, valid, measurementResult, expectedConcentration, concentrationDelta, concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime, uploaded)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new CameraCheckQueriesImpl$insertCameraCheckObject$1(cameraCheck, this));
        // Listeners are notified after the insert under the same identifier.
        this.notifyQueries(-289724439, new CameraCheckQueriesImpl$insertCameraCheckObject$2(this));
    }

    /**
     * Executes the last insert row id.
     * @return B5.c_2
     */
    public final c_2 lastInsertRowId() {
        // last_insert_rowid applies to this connection, so it must run right after the insert to
        // get its id.
        return h_2.c(-981487482, this.lastInsertRowIdQueries, this.driver, "CameraCheck.sq", "lastInsertRowId", "SELECT last_insert_rowid()", CameraCheckQueriesImpl$lastInsertRowId$1.Q);
    }

    /**
     * Executes the select by id.
     * @param id the id
     * @return com.gallalor.appsshared.persistence.databaseservice.persistence.CameraCheckSelectByIdQuery
     */
    public final c_2 selectById(long id) {
        h_2.n("mapper", CameraCheckQueriesImpl$selectById$2.Q);
        // Rows are mapped through the wrapped mapper into CameraCheck objects.
        return new CameraCheckSelectByIdQuery(this, id, new CameraCheckQueriesImpl$selectById$1(CameraCheckQueriesImpl$selectById$2.Q, this));
    }

    /**
     * Sets the uploaded value.
     * @param id the id
     */
    public final void setUploaded(long id) {
        ((AndroidSqliteDriver)this.driver).e(1582314626, "UPDATE CameraCheck SET uploaded = 1 WHERE id = ?", new CameraCheckQueriesImpl$setUploaded$1(id));
        // The row is marked uploaded; the listeners are notified afterwards.
        this.notifyQueries(1582314626, new CameraCheckQueriesImpl$setUploaded$2(this));
    }
}
