package app.measurement;

import database.Syncable;

/**
 * Marks TimerEvent records for the database Syncable handling.
 */
public interface TimerEventSyncable extends Syncable {
    
}
