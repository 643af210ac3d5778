/*
 * Hands out the single shared SelroZaEntitySerializer instance for SelroZaEntity values.
 */
package app.selroza;

import kotlinx.serialization.KSerializer;

public final class SelroZaEntityCompanion {
    public final KSerializer serializer() {
        return SelroZaEntitySerializer.INSTANCE;
    }
}
