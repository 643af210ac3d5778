package com.gallalor.appsshared.persistence.cameraCheck;

import com.squareup.sqldelight.Transacter;

import app.measurement.CameraCheck;
import app.measurement.CameraCheckSyncable;

import app.camera.CameraCheckEntity;
import app.camera.CameraCheckObject;

import Z2.h_2;

import com.gallalor.appsshared.persistence.databaseservice.persistence.CameraCheckQueriesImpl;

/**
 * Reads and writes camera checks through the camera check queries.
 */
public final class CameraCheckServiceImpl implements CameraCheckEntity {
    /** The database. */
    public final CameraCheckSyncable database;

    /**
     * Constructs a new instance.
     * @param db the camera check queries
     */
    public CameraCheckServiceImpl(CameraCheckQueriesImpl db) {
        super();
        // db is checked for null right after the super constructor.
        h_2.n("db", db);
        this.database = db;
    }

    /**
     * Executes the add camera check.
     * @param cameraCheck the camera check to add
     * @return the id
     */
    @Override
    public final long addCameraCheck(CameraCheckObject cameraCheck) {
        // The insert and the id lookup run inside one transaction, so the id read belongs to this
        // insert; false is passed as the transaction's flag.
        return ((Number)((Transacter)this.database).transactionWithResult(false, new AddCameraCheckLambda(this, cameraCheck))).longValue();
    }

    /**
     * Returns the camera check.
     * @param id the camera check id
     * @return the camera check, or null
     */
    @Override
    public final CameraCheckObject getCameraCheck(long id) {
        // executeAsOneOrNull yields null when no row has this id, and then null is returned
        // instead of an object.
        CameraCheck cameraCheck = (CameraCheck)((CameraCheckQueriesImpl)this.database).selectById(id).executeAsOneOrNull();
        // Copies every column but the id into the domain object in constructor order.
        return cameraCheck != null ? new CameraCheckObject(cameraCheck.appVersion, cameraCheck.deviceIdentifier, cameraCheck.userId, cameraCheck.valid, cameraCheck.measurementResult, cameraCheck.expectedConcentration, cameraCheck.concentrationDelta, cameraCheck.batchCode, cameraCheck.cameraCheckType, cameraCheck.duringSetup, cameraCheck.barcodeCoordinates, cameraCheck.checkTime, cameraCheck.uploaded) : null;
    }

    /**
     * Removes the check, once it is uploaded.
     * @param id the camera check id
     */
    @Override
    public final void deleteCameraCheck(long id) {
        ((CameraCheckQueriesImpl)this.database).deleteById(id);
    }
}
