/*
 * Declares no members; only inherits SQLDelight's Transacter transaction methods.
 */
package app.measurement;

import com.squareup.sqldelight.Transacter;

public interface CameraCheckSyncable extends Transacter { }
