/*
 * Returns the one shared serializer instance for SharedPoint, so callers never construct one.
 */
package app.barcode;

import kotlinx.serialization.KSerializer;

public final class SharedPointCompanion {
    public SharedPointCompanion() {
    }

    public final KSerializer serializer() {
        return SharedPointSerializer.INSTANCE;
    }
}
