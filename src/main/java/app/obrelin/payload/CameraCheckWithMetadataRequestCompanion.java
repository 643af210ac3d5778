package app.obrelin.payload;

public final class CameraCheckWithMetadataRequestCompanion {
    public final D8.b_2 serializer() {
        return CameraCheckWithMetadataRequestSerializer.INSTANCE;
    }
}
