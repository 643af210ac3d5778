/*
 * Static arithmetic helpers: each combine adds a value's hash to the running hash and multiplies
 * the sum, and interpolate moves from start toward target by fraction.
 */
package hashing;

/**
 * The hash steps that R8 outlined from data-class hashCode methods: the running hash plus the
 * value's hash, times the multiplier.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combineString(String value, int hash, int multiplier) {
        // A null value throws here; hash 1, value hash 2 and multiplier 31 give 93.
        return (hash + value.hashCode()) * multiplier;
    }

    public static int combineList(java.util.List value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** The value at fraction between start and end, as the circle animation grows its sweep angle to end. */
    public static float interpolate(float start, float end, float fraction, float target) {
        return start + (target - start) * fraction;
    }
}
