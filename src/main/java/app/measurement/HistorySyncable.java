package app.measurement;

import database.Syncable;

/**
 * Marks History records for the database Syncable handling.
 */
public interface HistorySyncable extends Syncable {
    
}
