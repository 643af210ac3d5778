/*
 * Returns ScanType's cached serializer, read through getValue and cast to KSerializer.
 */
package app.selroza;

import kotlinx.serialization.KSerializer;

import com.gallalor.selroza.payload.ScanType;

public final class ScanTypeSerializer {
    public final KSerializer serializer() {
        return (KSerializer) ScanType.cachedSerializer.getValue();
    }
}
