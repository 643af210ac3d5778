/*
 * Stand-in of the vendor's native library "calculation-native" (libcalculation-native.so), which is
 * not to be had. It exports the JNI functions that com.gallalor.calculation.CalculationNative
 * declares and computes plainly from its input; it is not the vendor's calibration.
 *
 * The input is the signal of AlgoreNative: a (peak, area) pair per band, test bands first, the
 * control band last (length values in all). The test signal over the control signal, less the
 * baseline, is read as an absorbance A, and the concentration follows Beer-Lambert:
 * correction * A / (absorption * distance), never below 0. getConcentration uses the peaks,
 * getConcentrationTrapz the areas, getWeightedConcentration the bands' peaks weighted with weights
 * (getWeightedSignal), getConcentrationOneBand a single band's peak over full darkness (255).
 */
#include <jni.h>

static double concentration(double test, double control, double baseline, double distance, double absorption,
                            double correction) {
    if (control <= 0 || absorption * distance == 0) return 0;
    double a = test / control - baseline;
    return a > 0 ? correction * a / (absorption * distance) : 0;
}

static double test_sum(JNIEnv *env, jintArray input, jint length, int offset) {
    jint *v = (*env)->GetIntArrayElements(env, input, NULL);
    double s = 0;
    for (int i = offset; i + 2 < length; i += 2) s += v[i];
    (*env)->ReleaseIntArrayElements(env, input, v, JNI_ABORT);
    return s;
}

static double at(JNIEnv *env, jintArray input, jint i) {
    jint v = 0;
    if (i >= 0 && i < (*env)->GetArrayLength(env, input)) (*env)->GetIntArrayRegion(env, input, i, 1, &v);
    return v;
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_calculation_CalculationNative_getConcentration(
        JNIEnv *env, jobject self, jintArray input, jdouble baseline, jdouble distance, jdouble absorption,
        jdouble correction, jint length) {
    return concentration(test_sum(env, input, length, 0), at(env, input, length - 2), baseline, distance, absorption,
                         correction);
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_calculation_CalculationNative_getConcentrationTrapz(
        JNIEnv *env, jobject self, jintArray input, jdouble baseline, jdouble distance, jdouble absorption,
        jdouble correction, jint length) {
    return concentration(test_sum(env, input, length, 1), at(env, input, length - 1), baseline, distance, absorption,
                         correction);
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_calculation_CalculationNative_getWeightedSignal(
        JNIEnv *env, jobject self, jintArray input, jint length, jdoubleArray weights) {
    jint n = (*env)->GetArrayLength(env, weights);
    jdouble *w = (*env)->GetDoubleArrayElements(env, weights, NULL);
    double s = 0;
    for (int b = 0; b < n && 2 * b < length; b++) s += w[b] * at(env, input, 2 * b);
    (*env)->ReleaseDoubleArrayElements(env, weights, w, JNI_ABORT);
    return s;
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_calculation_CalculationNative_getWeightedConcentration(
        JNIEnv *env, jobject self, jintArray input, jdouble baseline, jdouble distance, jdouble absorption,
        jdouble correction, jint length, jdoubleArray weights) {
    double test = Java_com_gallalor_calculation_CalculationNative_getWeightedSignal(env, self, input, length, weights);
    return concentration(test, at(env, input, length - 2), baseline, distance, absorption, correction);
}

JNIEXPORT jdouble JNICALL Java_com_gallalor_calculation_CalculationNative_getConcentrationOneBand(
        JNIEnv *env, jobject self, jintArray input, jdouble baseline, jdouble distance, jdouble absorption,
        jdouble correction, jint length) {
    return concentration(at(env, input, 0), 255, baseline, distance, absorption, correction);
}

JNIEXPORT void JNICALL Java_com_gallalor_calculation_CalculationNative_close(JNIEnv *env, jobject self) {
}
