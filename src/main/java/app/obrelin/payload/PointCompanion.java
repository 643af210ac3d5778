package app.obrelin.payload;

public final class PointCompanion {
    public final D8.b_2 serializer() {
        return PointSerializer.INSTANCE;
    }
}
