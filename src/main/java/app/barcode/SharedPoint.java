/*
 * Immutable integer point that kotlinx.serialization can encode and decode; equality and hashing
 * use both coordinates, and the companion hands out the serializer.
 */
package app.barcode;

import kotlinx.serialization.Serializable;

@Serializable
public final class SharedPoint {
    /**
     * Entry point for serializer lookup, created once in the static block.
     */
    public static final SharedPointCompanion Companion;
    public final int x;
    public final int y;

    static {
        Companion = new SharedPointCompanion();
    }

    public SharedPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharedPoint)) {
            return false;
        }
        SharedPoint other = (SharedPoint) o;
        if (this.x != other.x) {
            return false;
        }
        return this.y == other.y;
    }

    @Override
    public final int hashCode() {
        // Example: (2, 5) hashes to 2*31+5 = 67, and so does (1, 36); equals then tells such
        // points apart.
        return this.x * 31 + this.y;
    }

    // Bits of "seen" tell which fields were present in the serialized form
    public SharedPoint(int seen, int x, int y) {
        // Bit 1 stands for x and bit 2 for y, and an absent field falls back to 0; e.g. seen = 2
        // with x = 9 and y = 4 yields (0, 4).
        if ((seen & 1) == 0) {
            this.x = 0;
        } else {
            this.x = x;
        }
        if ((seen & 2) == 0) {
            this.y = 0;
        } else {
            this.y = y;
        }
    }

    @Override
    public final String toString() {
        return "SharedPoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
