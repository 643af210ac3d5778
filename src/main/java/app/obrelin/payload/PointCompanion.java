/*
 * Returns the shared PointSerializer.INSTANCE for Point.
 */
package app.obrelin.payload;

import kotlinx.serialization.KSerializer;

public final class PointCompanion {
    public final KSerializer serializer() {
        return PointSerializer.INSTANCE;
    }
}
