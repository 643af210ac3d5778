/*
 * Contract for persisting camera checks by id: addCameraCheck returns the id that getCameraCheck
 * and deleteCameraCheck later take.
 */
package app.camera;

/**
 * The stored camera checks (the CameraCheck table); CameraCheckServiceImpl keeps them in the
 * database.
 */
public interface CameraCheckEntity {
    /** Stores the check and returns its id. */
    long addCameraCheck(CameraCheckObject cameraCheck);

    CameraCheckObject getCameraCheck(long id);

    void deleteCameraCheck(long id);
}
