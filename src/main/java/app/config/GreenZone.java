/*
 * Holds a fixed bottom of 30.0 and top of 100.0 as an immutable value with equality, hash and
 * string form.
 */
package app.config;

import androidx.annotation.NonNull;

/**
 * Green zone of the test value scale, from bottom to top.
 */
public final class GreenZone {
    private final double bottom;
    private final double top;

    /**
     * The constructor takes no arguments, so every GreenZone is equal to every other and all hash
     * alike.
     */
    public GreenZone() {
        bottom = 30.0;
        top = 100.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GreenZone)) return false;
        GreenZone greenZone = (GreenZone) o;
        // Double.compare keeps equals consistent with hashCode, which folds the raw bits of each
        // bound as Double.hashCode does.
        if (Double.compare(bottom, greenZone.bottom) != 0) return false;
        if (Double.compare(top, greenZone.top) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final long doubleToLongBits = Double.doubleToLongBits(bottom);
        final int i = (int)(doubleToLongBits ^ (doubleToLongBits >>> 32)) * 31;
        final long doubleToLongBits2 = Double.doubleToLongBits(top);
        return i + (int)(doubleToLongBits2 ^ (doubleToLongBits2 >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return "GreenZone(bottom=" + bottom + ", top=" + top + ")";
    }
}
