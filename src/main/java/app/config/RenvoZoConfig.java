/*
 * Holds two fixed double limits as an immutable value: renvoZoCC1MaxCV of 25.0 and renvoZoCC2MaxCV
 * of 20.0. The only constructor takes no arguments, so all instances are equal and give the same
 * hash and string.
 */
package app.config;

import androidx.annotation.NonNull;

public final class RenvoZoConfig {
    private final double renvoZoCC1MaxCV;
    private final double renvoZoCC2MaxCV;

    public RenvoZoConfig() {
        renvoZoCC1MaxCV = 25.0;
        renvoZoCC2MaxCV = 20.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenvoZoConfig)) return false;
        RenvoZoConfig renvoZoConfig = (RenvoZoConfig) o;
        // Double.compare matches the bit-level hashing below, so NaN equals NaN and -0.0 differs
        // from 0.0.
        if (Double.compare(renvoZoCC1MaxCV, renvoZoConfig.renvoZoCC1MaxCV) != 0) return false;
        if (Double.compare(renvoZoCC2MaxCV, renvoZoConfig.renvoZoCC2MaxCV) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final long doubleToLongBits = Double.doubleToLongBits(renvoZoCC1MaxCV);
        // Each double folds its high and low 32 bits by XOR, like Double.hashCode. The first
        // result is then multiplied by 31 before the second is added.
        final int i = ((int)(doubleToLongBits ^ doubleToLongBits >>> 32)) * 31;
        final long doubleToLongBits2 = Double.doubleToLongBits(renvoZoCC2MaxCV);
        return i + (int)(doubleToLongBits2 ^ doubleToLongBits2 >>> 32);
    }

    @NonNull
    @Override
    public String toString() {
        return "RenvoZoConfig(renvoZoCC1MaxCV=" + renvoZoCC1MaxCV + ", renvoZoCC2MaxCV=" + renvoZoCC2MaxCV + ")";
    }
}
