/*
 * Holds an integer x, y pair that is serialized through PointSerializer via the Companion.
 * Decoding uses a checking constructor that needs both coordinates, and direct callers use a plain
 * one.
 */
package app.obrelin.payload;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class Point {
    public static final PointCompanion Companion = new PointCompanion();
    public final int x;
    public final int y;

    public Point(int seenFields, int x, int y) {
        // Both coordinates are required.
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, PointSerializer.descriptor);
            throw null;
        }
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Point)) {
            return false;
        }
        Point other = (Point) obj;
        int otherX = other.x;
        return this.x == otherX && this.y == other.y;
    }

    public final int hashCode() {
        // Computes 31 * x + y, so Point(2, 3) gives 65, and so does Point(0, 65).
        return Integer.hashCode(this.y) + (Integer.hashCode(this.x) * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Point(x=");
        builder.append(this.x);
        builder.append(", y=");
        return builder.append(this.y).append(')').toString();
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
