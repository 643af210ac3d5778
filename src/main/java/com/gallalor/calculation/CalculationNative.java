/*
 * Exposes concentration and signal computations implemented in the calculation-native library. The
 * static initializer loads that library when the class is first initialized. Each native method
 * takes an explicit length, and each Java overload of the same name passes input.length for it, so
 * callers normally supply just the array.
 */
package com.gallalor.calculation;

/**
 * Java interface to the native calculation library.
 */
public class CalculationNative {
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, so class
        // initialization fails at this point.
        System.loadLibrary("calculation-native");
    }

    /**
     * The length tells the native side how many input elements to read; the overload below always
     * passes the whole array.
     */
    public native double getConcentration(int[] input, double baseline, double distance, double absorption,
            double correction, int length);

    public double getConcentration(int[] input, double baseline, double distance, double absorption,
            double correction) {
        return getConcentration(input, baseline, distance, absorption, correction, input.length);
    }

    public native double getConcentrationTrapz(int[] input, double baseline, double distance, double absorption,
            double correction, int length);

    public double getConcentrationTrapz(int[] input, double baseline, double distance, double absorption,
            double correction) {
        return getConcentrationTrapz(input, baseline, distance, absorption, correction, input.length);
    }

    /**
     * The weights array is passed without its own length, alongside the input length.
     */
    public native double getWeightedConcentration(int[] input, double baseline, double distance,
            double absorption, double correction, int length, double[] weights);

    public double getWeightedConcentration(int[] input, double baseline, double distance, double absorption,
            double correction, double[] weights) {
        return getWeightedConcentration(input, baseline, distance, absorption, correction, input.length, weights);
    }

    /**
     * Unlike the concentration methods, it takes no baseline, distance, absorption or correction;
     * it uses only the samples and the weights.
     */
    public native double getWeightedSignal(int[] input, int length, double[] weights);

    public double getWeightedSignal(int[] input, double[] weights) {
        return getWeightedSignal(input, input.length, weights);
    }

    public native double getConcentrationOneBand(int[] input, double baseline, double distance, double absorption,
            double correction, int length);

    public double getConcentrationOneBand(int[] input, double baseline, double distance, double absorption,
            double correction) {
        return getConcentrationOneBand(input, baseline, distance, absorption, correction, input.length);
    }

    /**
     * It returns the build constant, but calling this static method still initializes the class,
     * which loads the native library first.
     */
    public static String version() {
        return BuildConfig.CALCULATION_VERSION;
    }

    public native void close();
}
