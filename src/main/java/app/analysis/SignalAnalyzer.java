/*
 * Runs one camera frame through a native band-signal analysis and turns the result into a map of
 * named doubles, or null when the frame is rejected. analyze builds an InitInput from the frame
 * bytes, the three detected barcode points and the batch signal settings, and initialises a fresh
 * AlgoreNative with it. It then reads band values through either the LSD or the plain signal
 * input, depending on the batch meta flag. Next it checks the result code and the control band,
 * and adds coordinates, per-band values and a concentration from the shared CalculationNative.
 * Last, validateMetrics applies the image-quality thresholds, and each rejection reason bumps a
 * counter in the shared errorCounts map.
 */
package app.analysis;

import app.core.PreviewConfig;

import com.gallalor.algore.AlgoreNative;
import com.gallalor.algore.InitInput;
import com.gallalor.calculation.CalculationNative;
import com.gallalor.mobile.payload.AppStateResponse5;
import com.gallalor.mobile.payload.Concentration;
import com.gallalor.mobile.payload.Metrics;

import de.gallalor.analysis.activity.AbstractCameraActivity;

import app.barcode2.DetectedBarcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public final class SignalAnalyzer {

    /**
     * Counters keyed by AbstractCameraActivity.ScanError, with AtomicInteger values. Every
     * rejection looks its reason up here and increments it, and a reason with no entry is simply
     * not counted.
     */
    public final Map errorCounts;

    /**
     * Created once per analyzer and reused by every computeConcentration call, unlike
     * AlgoreNative, which analyze creates anew for each frame.
     */
    public final CalculationNative calculator;

    /**
     * The map is stored as given, so counts accumulate in the caller's own map object.
     */
    public SignalAnalyzer(EnumMap enumMap) {
        this.errorCounts = enumMap;
        this.calculator = new CalculationNative();
    }

    /**
     * Image size comes from the static PreviewConfig rather than from data, so data must match the
     * current preview dimensions. The barcode points go to InitInput in the order third, first,
     * second, followed by component11 to component14 and the band count from component20.
     */
    public static InitInput buildInitInput(byte[] data, DetectedBarcode detectedBarcode, AppStateResponse5.BatchData5 batchDataDTO) {
        int x3 = detectedBarcode.detection.third.x;
        int y3 = detectedBarcode.detection.third.y;
        int x1 = detectedBarcode.detection.first.x;
        int y1 = detectedBarcode.detection.first.y;
        int x2 = detectedBarcode.detection.second.x;
        int y2 = detectedBarcode.detection.second.y;
        Timber.d("Bitmap width " + PreviewConfig.width + ", height " + PreviewConfig.height);
        AppStateResponse5.BatchData5.Signal5 signal5 = batchDataDTO.getSignal();
        float f = signal5.component11();
        float f2 = signal5.component12();
        float f3 = signal5.component13();
        float f4 = signal5.component14();
        int bandCount = signal5.component20();
        return new InitInput(data, PreviewConfig.width, PreviewConfig.height, x3, y3, x1, y1, x2, y2, f, f2, f3, f4, bandCount);
    }

    /**
     * The constructor takes component4 before component3 and component10 before component9, so
     * argument positions do not follow getter numbers; moving them changes which value the native
     * side receives. component26 to component28 may be null and then become false, 0.0 and 0.0,
     * with the floats widened to double.
     */
    public static com.gallalor.algore.SignalInput buildSignalInput(AppStateResponse5.BatchData5 batchDataDTO) {
        Float fComponent27;
        AppStateResponse5.BatchData5.Signal5 signal5 = batchDataDTO.getSignal();
        int component1 = signal5.component1();
        int component3 = signal5.component3();
        int component4 = signal5.component4();
        float component5 = signal5.component5();
        float component6 = signal5.component6();
        float component7 = signal5.component7();
        float component8 = signal5.component8();
        int component9 = signal5.component9();
        int component10 = signal5.component10();
        int component15 = signal5.component15();
        int component16 = signal5.component16();
        int component17 = signal5.component17();
        int component18 = signal5.component18();
        int component19 = signal5.component19();
        int component21 = signal5.component21();
        float component22 = signal5.component22();
        float component23 = signal5.component23();
        float component24 = signal5.component24();
        float component25 = signal5.component25();
        Boolean component26 = signal5.component26();
        fComponent27 = signal5.component27();
        Float fComponent28 = signal5.component28();
        com.gallalor.algore.SignalInput SignalInput = new com.gallalor.algore.SignalInput(component1, component4, component3, component5, component6, component7, component8, component10, component9, component15, component16, component17, component18, component19, component21, component22, component23, component24, component25, component26 != null ? component26.booleanValue() : false, fComponent27 != null ? fComponent27.floatValue() : 0.0, fComponent28 != null ? fComponent28.floatValue() : 0.0);
        return SignalInput;
    }

    /**
     * Same mapping as buildSignalInput for the LSD path, leaving out component6 to component8 and
     * component22, with the same swapped positions and the same null defaults.
     */
    public static com.gallalor.algore.SignalInputLSD buildSignalInputLSD(AppStateResponse5.BatchData5 batchDataDTO) {
        Float fComponent27;
        AppStateResponse5.BatchData5.Signal5 signal5 = batchDataDTO.getSignal();
        int component1 = signal5.component1();
        int component3 = signal5.component3();
        int component4 = signal5.component4();
        float component5 = signal5.component5();
        int component9 = signal5.component9();
        int component10 = signal5.component10();
        int component15 = signal5.component15();
        int component16 = signal5.component16();
        int component17 = signal5.component17();
        int component18 = signal5.component18();
        int component19 = signal5.component19();
        int component21 = signal5.component21();
        float component23 = signal5.component23();
        float component24 = signal5.component24();
        float component25 = signal5.component25();
        Boolean component26 = signal5.component26();
        fComponent27 = signal5.component27();
        Float fComponent28 = signal5.component28();
        boolean z = component26 != null ? component26.booleanValue() : false;
        double d5 = fComponent27 != null ? fComponent27.floatValue() : 0.0;
        double d6 = fComponent28 != null ? fComponent28.floatValue() : 0.0;
        com.gallalor.algore.SignalInputLSD SignalInputLSD = new com.gallalor.algore.SignalInputLSD(component1, component4, component3, component5, component10, component9, component15, component16, component17, component18, component19, component21, component23, component24, component25, z, d5, d6);
        return SignalInputLSD;
    }

    /**
     * Synchronized, so one frame is analysed at a time per analyzer, and errorCounts and
     * calculator see no overlapping calls from it. Rejections return null rather than partial
     * results, and each return path closes the native instance first. The boolean picks init when
     * true and initYUV2 when false.
     */
    public final synchronized HashMap analyze(byte[] byteArray, DetectedBarcode qrcode, AppStateResponse5.BatchData5 batchDataDTO, boolean z) {
        int[] signal;
        Timber.Forest timberLogger = Timber.Forest;
        timberLogger.i("algoreExecution() qrcode=" + qrcode + " batchDataDTO=" + batchDataDTO);
        AlgoreNative algore = new AlgoreNative();
        InitInput initInput = buildInitInput(byteArray, qrcode, batchDataDTO);
        if (z ? !algore.init(initInput) : !algore.initYUV2(initInput)) {
            timberLogger.i("algoreExecution() not initialized");
            algore.close();
            return null;
        }
        if (batchDataDTO.getMeta().getUseLSD()) {
            signal = algore.getSignalLSD(buildSignalInputLSD(batchDataDTO));
        } else {
            signal = algore.getSignal(buildSignalInput(batchDataDTO));
        }
        timberLogger.i("signal: " + Arrays.toString(signal));
        // A negative first element is a failure code rather than a band value; only -4 is counted,
        // as C_BAND, and other codes are only logged.
        if (signal[0] < 0) {
            timberLogger.i("algoreExecution() signal[0] < 0: " + Arrays.toString(signal));
            if (signal[0] == -4) {
                AtomicInteger atomicInteger = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.C_BAND);
                if (atomicInteger != null) {
                    atomicInteger.incrementAndGet();
                }
            }
            algore.close();
            return null;
        }
        int i = batchDataDTO.getSignal().getBandCount();
        // The control peak sits at bandCount * 2 - 2. With bandCount 3 the array holds t1 at 0 and
        // 1, t2 at 2 and 3, the control peak at 4 and its trapz at 5, so bandCount must be at
        // least 1 and the array at least bandCount * 2 long.
        if (signal[(i * 2) - 2] < batchDataDTO.getMetrics().getCMinSignal()) {
            String str = Arrays.toString(signal);
            timberLogger.i("algoreExecution() signal[bandCount * 2 - 2] < batchDataDTO.metrics.cMinSignal: " + str + " - " + batchDataDTO.getMetrics().getCMinSignal());
            AtomicInteger atomicInteger2 = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.C_BAND);
            if (atomicInteger2 != null) {
                atomicInteger2.incrementAndGet();
            }
            algore.close();
            return null;
        }
        HashMap map = new HashMap();
        // Coordinates are boxed as Double so every value in the result map has the same type.
        map.put("x1", Double.valueOf(initInput.getX1()));
        map.put("y1", Double.valueOf(initInput.getY1()));
        map.put("x2", Double.valueOf(initInput.getX2()));
        map.put("y2", Double.valueOf(initInput.getY2()));
        map.put("x3", Double.valueOf(initInput.getX3()));
        map.put("y3", Double.valueOf(initInput.getY3()));
        // The signal holds a (peak, trapz) pair per band: test bands first, the control band last
        int i2 = i - 1;
        // Runs bandCount - 1 times and numbers bands from t1; with bandCount 1 no test-band keys
        // are written.
        for (int i3 = 0; i3 < i2; i3++) {
            int i4 = i3 + 1;
            map.put("t" + i4 + "_peak", Double.valueOf((double) signal[i3 * 2]));
            map.put("t" + i4 + "_trapz", Double.valueOf((double) signal[(i3 * 2) + 1]));
        }
        map.put("c_peak", Double.valueOf((double) signal[(i * 2) - 2]));
        map.put("c_trapz", Double.valueOf((double) signal[(i * 2) - 1]));
        // Concentration is stored before the quality checks, which then add their own four
        // measurements to the same map.
        map.put("concentration", Double.valueOf(computeConcentration(signal, batchDataDTO)));
        if (!validateMetrics(algore, batchDataDTO, map)) {
            Timber.i("algoreExecution() !checkMetrics(algore, batchDataDTO, map)");
            algore.close();
            return null;
        }
        algore.close();
        return map;
    }

    /**
     * Uses the plain native formula when the batch lists no band weights, and the weighted one
     * otherwise, with the weights widened to a double array in list order. a to d come from the
     * batch concentration in component order.
     */
    public final double computeConcentration(int[] signal, AppStateResponse5.BatchData5 batchDataDTO) {
        Concentration c0 = batchDataDTO.getConcentration();
        double a = c0.component1();
        double b = c0.component2();
        double c = c0.component3();
        double d = c0.component4();
        List<Float> bandWeights = batchDataDTO.getSignal().getBandWeights();
        if ( bandWeights.isEmpty()) {
            return this.calculator.getConcentration(signal, a, b, c, d);
        }
        CalculationNative calculationNative = this.calculator;
        List<Float> listW = bandWeights;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listW, 10));
        for (Number number: listW) {
            arrayList.add( (double) number.floatValue());
        }
        return calculationNative.getWeightedConcentration(signal, a, b, c, d, CollectionsKt.toDoubleArray(arrayList));
    }

    /**
     * Every measurement is read, stored in map and checked even after an earlier one has failed,
     * so one frame can increment several counters. A null threshold becomes 0.0, which makes an
     * upper bound reject every non-negative value.
     */
    public final boolean validateMetrics(AlgoreNative algore, AppStateResponse5.BatchData5 batchDataDTO, HashMap map) {
        Timber.i("checkMetrics() algoValues=".concat( map.toString()));
        Metrics metrics = batchDataDTO.getMetrics();
        Double dComponent2 = metrics.component2();
        Double dComponent3 = metrics.component3();
        Double dComponent4 = metrics.component4();
        Double dComponent5 = metrics.component5();
        Double dComponent6 = metrics.component6();
        double blurryness = algore.blurryness();
        map.put("blurryness", Double.valueOf(blurryness));
        // Blurryness must be strictly above component2.
        boolean validBlurryness = blurryness > (dComponent2 != null ? dComponent2.doubleValue() : 0.0d);
        if (!validBlurryness) {
            AtomicInteger atomicInteger = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.BLURRYNESS);
            if (atomicInteger != null) {
                atomicInteger.incrementAndGet();
            }
        }
        double brightness = algore.brightness();
        map.put("brightness", Double.valueOf(brightness));
        // Brightness must lie strictly between component6 and component5, but the counters cover
        // only the outer sides. With 40 and 200, a value of 40 counts DARKNESS, while exactly 200
        // fails without counting either, since it is not above 200.
        boolean validBrightness = brightness > (dComponent6 != null ? dComponent6.doubleValue() : 0.0d) && brightness < (dComponent5 != null ? dComponent5.doubleValue() : 0.0d);
        if (brightness <= (dComponent6 != null ? dComponent6.doubleValue() : 0.0d)) {
            AtomicInteger atomicInteger2 = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.DARKNESS);
            if (atomicInteger2 != null) {
                atomicInteger2.incrementAndGet();
            }
        }
        if (brightness > (dComponent5 != null ? dComponent5.doubleValue() : 0.0d)) {
            AtomicInteger atomicInteger3 = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.BRIGHTNESS);
            if (atomicInteger3 != null) {
                atomicInteger3.incrementAndGet();
            }
        }
        double reflectance = algore.reflectance();
        map.put("reflectance", Double.valueOf(reflectance));
        // Reflectance must stay strictly below component3; equalling it already counts
        // REFLECTANCE.
        boolean validReflectance = reflectance < (dComponent3 != null ? dComponent3.doubleValue() : 0.0d);
        if (!validReflectance) {
            AtomicInteger atomicInteger4 = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.REFLECTANCE);
            if (atomicInteger4 != null) {
                atomicInteger4.incrementAndGet();
            }
        }
        double gradientness = algore.gradientness();
        map.put("gradientness", Double.valueOf(gradientness));
        // Gradientness must stay strictly below component4.
        boolean validGradient = gradientness < (dComponent4 != null ? dComponent4.doubleValue() : 0.0d);
        if (!validGradient) {
            AtomicInteger atomicInteger5 = (AtomicInteger) this.errorCounts.get(AbstractCameraActivity.ScanError.GRADIENT);
            if (atomicInteger5 != null) {
                atomicInteger5.incrementAndGet();
            }
        }
        boolean result = validBlurryness && validBrightness && validReflectance && validGradient;
        Timber.Forest id = Timber.Forest;
        id.i("checkMetrics() validBlurryness && validBrightness && validReflectance && validGradient => " + result);
        return result;
    }
}
