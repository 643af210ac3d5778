/*
 * Gives callers the request's serializer, the shared
 * CameraCheckWithMetadataRequestSerializer.INSTANCE.
 */
package app.obrelin.payload;

import kotlinx.serialization.KSerializer;

public final class CameraCheckWithMetadataRequestCompanion {
    public final KSerializer serializer() {
        return CameraCheckWithMetadataRequestSerializer.INSTANCE;
    }
}
