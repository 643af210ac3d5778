package app.measurement;

import database.Syncable;

/**
 * Marks CameraCheck records for the database Syncable handling.
 */
public interface CameraCheckSyncable extends Syncable { }
