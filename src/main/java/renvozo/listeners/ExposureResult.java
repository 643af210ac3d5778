/*
 * Immutable value that pairs an integer exposure with a double result, with equality, hashing and
 * a readable string all built from both fields.
 */
package renvozo.listeners;

public final class ExposureResult {
    public final int exposure;
    public final double result;

    public ExposureResult(int exposure, double result) {
        this.exposure = exposure;
        this.result = result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExposureResult)) return false;
        ExposureResult that = (ExposureResult) other;
        // Double.compare, unlike ==, treats NaN as equal to NaN and tells 0.0 from -0.0, which
        // keeps equals consistent with the bit-based hash below.
        return this.exposure == that.exposure
                && Double.compare(this.result, that.result) == 0;
    }

    @Override
    public int hashCode() {
        int hash = exposure;
        long bits = Double.doubleToLongBits(result);
        // Folds the 64-bit double into 32 bits the way Double.hashCode does, then combines it with
        // the exposure using 31; for example, exposure 2 with result 0.0 gives 31*2+0 = 62.
        hash = 31 * hash + (int) (bits ^ (bits >>> 32));
        return hash;
    }

    @Override
    public String toString() {
        return "ExposureResult(exposure=" + exposure + ", result=" + result + ")";
    }
}
