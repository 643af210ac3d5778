/*
 * Holds one batch's settings in final fields: identifiers and strings, flags, two nullable
 * concentration values, a band weight list, and many long and double parameters. The constructor
 * checks only batchCode and type for null before storing every argument as given. equals compares
 * every field in declaration order, using Double.compare for doubles. hashCode folds the same
 * fields in the same order with a multiplier of 31, so equal objects hash alike. toString prints
 * every field under a snake_case key.
 */
package app.measurement;

import app.util.Checks;

import java.util.List;

public final class BatchData {
    /**
     * Checked non-null in the constructor; hashCode calls hashCode on it directly without a null
     * guard.
     */
    public final String batchCode;
    /**
     * Also checked non-null at construction, and likewise hashed without a guard.
     */
    public final String type;
    /**
     * May be null; hashCode maps null to 0.
     */
    public final String workflow;
    public final boolean ean;
    public final String modified;
    public final String expiration;
    public final boolean enabled;
    public final boolean useLsd;
    public final boolean firebaseMl;
    /**
     * Boxed, so it may be null; equals compares it through Checks.areEqual rather than
     * Double.compare.
     */
    public final Double expectedConcentration;
    /**
     * Boxed and nullable in the same way as expectedConcentration.
     */
    public final Double concentrationDelta;
    public final long bandCount;
    /**
     * A raw List stored by reference as passed; equals and hashCode defer to the list's own
     * implementations, so they depend on its contents at call time.
     */
    public final List bandWeights;
    public final long bandWidth;
    public final long movingAverage;
    public final double referenceHeightRatio;
    public final double vpLinesThresholdParam;
    public final double vpMinLineLengthParam;
    public final double vpMaxLineGapParam;
    public final long vpWidth;
    public final long vpHeight;
    public final double vpWidthToReference;
    public final double vpHeightToWidthRatio;
    public final double vpX;
    public final double vpY;
    public final long vpCropLeft;
    public final long vpCropRight;
    public final long vpCropTop;
    public final long vpCropBottom;
    public final long cXExpected;
    public final long featureToViewportAngle;
    public final long purgeKSize;
    public final double cannySigma;
    public final double cBandRelPosRoughPos;
    public final double cBandRelOffset;
    public final double cBandHeightOffset;
    public final long cMinSignal;
    public final double blurrynessThreshold;
    public final double reflectanceThreshold;
    public final double gradientThreshold;
    public final double brightnessTopThreshold;
    public final double brightnessBottomThreshold;
    public final double calibrationParamA;
    public final double calibrationParamB;
    public final double calibrationParamC;
    public final double calibrationParamD;
    public final double min;
    public final double max;
    public final boolean searchCBandStart;
    public final double cBandChangeFactor;
    public final double cBandHeightFactor;

    /**
     * Apart from the two null checks, arguments are stored without any range or consistency check
     * between them.
     */
    public BatchData(
            String batchCode,
            String type,
            String workflow,
            boolean ean,
            String modified,
            String expiration,
            boolean enabled,
            boolean useLsd,
            boolean firebaseMl,
            Double expectedConcentration,
            Double concentrationDelta,
            long bandCount,
            List bandWeights,
            long bandWidth,
            long movingAverage,
            double referenceHeightRatio,
            double vpLinesThresholdParam,
            double vpMinLineLengthParam,
            double vpMaxLineGapParam,
            long vpWidth,
            long vpHeight,
            double vpWidthToReference,
            double vpHeightToWidthRatio,
            double vpX,
            double vpY,
            long vpCropLeft,
            long vpCropRight,
            long vpCropTop,
            long vpCropBottom,
            long cXExpected,
            long featureToViewportAngle,
            long purgeKSize,
            double cannySigma,
            double cBandRelPosRoughPos,
            double cBandRelOffset,
            double cBandHeightOffset,
            long cMinSignal,
            double blurrynessThreshold,
            double reflectanceThreshold,
            double gradientThreshold,
            double brightnessTopThreshold,
            double brightnessBottomThreshold,
            double calibrationParamA,
            double calibrationParamB,
            double calibrationParamC,
            double calibrationParamD,
            double min,
            double max,
            boolean searchCBandStart,
            double cBandChangeFactor,
            double cBandHeightFactor) {

        // These two checks run before any field is assigned; the keys passed are the snake_case
        // names that toString also uses.
        Checks.checkNotNull("batch_code", batchCode);
        Checks.checkNotNull("type", type);

        this.batchCode = batchCode;
        this.type = type;
        this.workflow = workflow;
        this.ean = ean;
        this.modified = modified;
        this.expiration = expiration;
        this.enabled = enabled;
        this.useLsd = useLsd;
        this.firebaseMl = firebaseMl;
        this.expectedConcentration = expectedConcentration;
        this.concentrationDelta = concentrationDelta;
        this.bandCount = bandCount;
        this.bandWeights = bandWeights;
        this.bandWidth = bandWidth;
        this.movingAverage = movingAverage;
        this.referenceHeightRatio = referenceHeightRatio;
        this.vpLinesThresholdParam = vpLinesThresholdParam;
        this.vpMinLineLengthParam = vpMinLineLengthParam;
        this.vpMaxLineGapParam = vpMaxLineGapParam;
        this.vpWidth = vpWidth;
        this.vpHeight = vpHeight;
        this.vpWidthToReference = vpWidthToReference;
        this.vpHeightToWidthRatio = vpHeightToWidthRatio;
        this.vpX = vpX;
        this.vpY = vpY;
        this.vpCropLeft = vpCropLeft;
        this.vpCropRight = vpCropRight;
        this.vpCropTop = vpCropTop;
        this.vpCropBottom = vpCropBottom;
        this.cXExpected = cXExpected;
        this.featureToViewportAngle = featureToViewportAngle;
        this.purgeKSize = purgeKSize;
        this.cannySigma = cannySigma;
        this.cBandRelPosRoughPos = cBandRelPosRoughPos;
        this.cBandRelOffset = cBandRelOffset;
        this.cBandHeightOffset = cBandHeightOffset;
        this.cMinSignal = cMinSignal;
        this.blurrynessThreshold = blurrynessThreshold;
        this.reflectanceThreshold = reflectanceThreshold;
        this.gradientThreshold = gradientThreshold;
        this.brightnessTopThreshold = brightnessTopThreshold;
        this.brightnessBottomThreshold = brightnessBottomThreshold;
        this.calibrationParamA = calibrationParamA;
        this.calibrationParamB = calibrationParamB;
        this.calibrationParamC = calibrationParamC;
        this.calibrationParamD = calibrationParamD;
        this.min = min;
        this.max = max;
        this.searchCBandStart = searchCBandStart;
        this.cBandChangeFactor = cBandChangeFactor;
        this.cBandHeightFactor = cBandHeightFactor;
    }



    /**
     * Any field added to the class must also be added here, in hashCode and in toString, or
     * equal-looking objects may compare differently.
     */
    @Override
    public final boolean equals(Object other) {
        // Same reference is equal without checking any field.
        if (this == other) {
            return true;
        }

        // The instanceof test also rejects null.
        if (!(other instanceof BatchData)) {
            return false;
        }

        BatchData o = (BatchData) other;


        String otherBatchCode = o.batchCode;
        // Reference fields go through Checks.areEqual, while primitives use == or Double.compare
        // below.
        if (!Checks.areEqual(batchCode, otherBatchCode)) {
            return false;
        }
        if (!Checks.areEqual(type,  o.type)) {
            return false;
        }
        if (!Checks.areEqual(workflow,  o.workflow)) {
            return false;
        }
        if (ean != o.ean) {
            return false;
        }
        if (!Checks.areEqual(modified,  o.modified)) {
            return false;
        }
        if (!Checks.areEqual(expiration,  o.expiration)) {
            return false;
        }
        if (enabled != o.enabled) {
            return false;
        }
        if (useLsd != o.useLsd) {
            return false;
        }
        if (firebaseMl != o.firebaseMl) {
            return false;
        }
        if (!Checks.areEqual(expectedConcentration,  o.expectedConcentration)) {
            return false;
        }
        if (!Checks.areEqual(concentrationDelta,  o.concentrationDelta)) {
            return false;
        }
        if (bandCount != o.bandCount) {
            return false;
        }
        if (!Checks.areEqual(bandWeights,  o.bandWeights)) {
            return false;
        }
        if (bandWidth != o.bandWidth) {
            return false;
        }
        if (movingAverage != o.movingAverage) {
            return false;
        }
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from −0.0.
        // This matches the doubleToLongBits step in hashCode.
        if (Double.compare(referenceHeightRatio,  o.referenceHeightRatio) != 0) {
            return false;
        }
        if (Double.compare(vpLinesThresholdParam,  o.vpLinesThresholdParam) != 0) {
            return false;
        }
        if (Double.compare(vpMinLineLengthParam,  o.vpMinLineLengthParam) != 0) {
            return false;
        }
        if (Double.compare(vpMaxLineGapParam,  o.vpMaxLineGapParam) != 0) {
            return false;
        }
        if (vpWidth != o.vpWidth) {
            return false;
        }
        if (vpHeight != o.vpHeight) {
            return false;
        }
        if (Double.compare(vpWidthToReference,  o.vpWidthToReference) != 0) {
            return false;
        }
        if (Double.compare(vpHeightToWidthRatio,  o.vpHeightToWidthRatio) != 0) {
            return false;
        }
        if (Double.compare(vpX,  o.vpX) != 0) {
            return false;
        }
        if (Double.compare(vpY,  o.vpY) != 0) {
            return false;
        }
        if (vpCropLeft != o.vpCropLeft) {
            return false;
        }
        if (vpCropRight != o.vpCropRight) {
            return false;
        }
        if (vpCropTop != o.vpCropTop) {
            return false;
        }
        if (vpCropBottom != o.vpCropBottom) {
            return false;
        }
        if (cXExpected != o.cXExpected) {
            return false;
        }
        if (featureToViewportAngle != o.featureToViewportAngle) {
            return false;
        }
        if (purgeKSize != o.purgeKSize) {
            return false;
        }
        if (Double.compare(cannySigma,  o.cannySigma) != 0) {
            return false;
        }
        if (Double.compare(cBandRelPosRoughPos,  o.cBandRelPosRoughPos) != 0) {
            return false;
        }
        if (Double.compare(cBandRelOffset,  o.cBandRelOffset) != 0) {
            return false;
        }
        if (Double.compare(cBandHeightOffset,  o.cBandHeightOffset) != 0) {
            return false;
        }
        if (cMinSignal != o.cMinSignal) {
            return false;
        }
        if (Double.compare(blurrynessThreshold,  o.blurrynessThreshold) != 0) {
            return false;
        }
        if (Double.compare(reflectanceThreshold,  o.reflectanceThreshold) != 0) {
            return false;
        }
        if (Double.compare(gradientThreshold,  o.gradientThreshold) != 0) {
            return false;
        }
        if (Double.compare(brightnessTopThreshold,  o.brightnessTopThreshold) != 0) {
            return false;
        }
        if (Double.compare(brightnessBottomThreshold,  o.brightnessBottomThreshold) != 0) {
            return false;
        }
        if (Double.compare(calibrationParamA,  o.calibrationParamA) != 0) {
            return false;
        }
        if (Double.compare(calibrationParamB,  o.calibrationParamB) != 0) {
            return false;
        }
        if (Double.compare(calibrationParamC,  o.calibrationParamC) != 0) {
            return false;
        }
        if (Double.compare(calibrationParamD,  o.calibrationParamD) != 0) {
            return false;
        }
        if (Double.compare(min,  o.min) != 0) {
            return false;
        }
        if (Double.compare(max,  o.max) != 0) {
            return false;
        }
        if (searchCBandStart != o.searchCBandStart) {
            return false;
        }
        if (Double.compare(cBandChangeFactor,  o.cBandChangeFactor) != 0) {
            return false;
        }
        // The last field decides the result directly once every earlier field has matched.
        return Double.compare(cBandHeightFactor, o.cBandHeightFactor) == 0;
    }

    /**
     * Each step computes result = 31 × result + fieldHash, following the field order used by
     * equals.
     */
    @Override
    public final int hashCode() {
        // Seeded from batchCode with no null guard; it relies on the constructor check.
        int result = batchCode.hashCode();
        result = 31 * result + type.hashCode();
        String w = workflow;
        // Null strings and boxed values contribute 0.
        result = 31 * result + (w == null ? 0 : w.hashCode());
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        result = 31 * result + (ean ? 1231 : 1237);
        result = 31 * result + (modified == null ? 0 : modified.hashCode());
        result = 31 * result + (expiration == null ? 0 : expiration.hashCode());
        result = 31 * result + (enabled ? 1231 : 1237);
        result = 31 * result + (useLsd ? 1231 : 1237);
        result = 31 * result + (firebaseMl ? 1231 : 1237);
        Double ex = expectedConcentration;
        result = 31 * result + (ex == null ? 0 : ex.hashCode());
        ex = concentrationDelta;
        result = 31 * result + (ex == null ? 0 : ex.hashCode());
        long L = bandCount;
        // Folds a long into an int by XORing its high and low words. For example, 5 gives 5, while
        // 1L << 32 gives 1, because its high word becomes the low word of the result.
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        List weights = bandWeights;
        result = 31 * result + (weights == null ? 0 : weights.hashCode());
        L = bandWidth;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = movingAverage;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        // Doubles are turned into their raw bits first and then folded like longs. For example,
        // 1.0 has bits 0x3FF0000000000000, which fold to 0x3FF00000 = 1072693248.
        L = Double.doubleToLongBits(referenceHeightRatio);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpLinesThresholdParam);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpMinLineLengthParam);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpMaxLineGapParam);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpWidth;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpHeight;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpWidthToReference);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpHeightToWidthRatio);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpX);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(vpY);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpCropLeft;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpCropRight;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpCropTop;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = vpCropBottom;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = cXExpected;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = featureToViewportAngle;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = purgeKSize;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(cannySigma);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(cBandRelPosRoughPos);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(cBandRelOffset);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(cBandHeightOffset);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = cMinSignal;
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(blurrynessThreshold);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(reflectanceThreshold);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(gradientThreshold);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(brightnessTopThreshold);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(brightnessBottomThreshold);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(calibrationParamA);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(calibrationParamB);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(calibrationParamC);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(calibrationParamD);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(min);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(max);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        result = 31 * result + (searchCBandStart ? 1231 : 1237);
        L = Double.doubleToLongBits(cBandChangeFactor);
        result = 31 * result + ((int)(L ^ (L >>> 32)));
        L = Double.doubleToLongBits(cBandHeightFactor);
        // result × 31 is the same step as above, written in the other order for the final field.
        return result * 31 + ((int)(L ^ (L >>> 32)));
    }

    /**
     * Builds a margin-marked block and lets trimMargin strip everything up to and including each
     * line's "|". The blank first and last lines are dropped, so "  |  type: X" becomes "  type:
     * X" and the output begins with "Batchdata [". Null fields print as "null".
     */
    @Override
    public final String toString() {
        return kotlin.text.StringsKt.trimMargin(
                ("\n" +
                        "  |Batchdata [\n" +
                        "  |  batch_code: " + batchCode + "\n" +
                        "  |  type: " + type + "\n" +
                        "  |  workflow: " + workflow + "\n" +
                        "  |  ean: " + ean + "\n" +
                        "  |  modified: " + modified + "\n" +
                        "  |  expiration: " + expiration + "\n" +
                        "  |  enabled: " + enabled + "\n" +
                        "  |  use_lsd: " + useLsd + "\n" +
                        "  |  firebase_ml: " + firebaseMl + "\n" +
                        "  |  expected_concentration: " + expectedConcentration + "\n" +
                        "  |  concentration_delta: " + concentrationDelta + "\n" +
                        "  |  band_count: " + bandCount + "\n" +
                        "  |  band_weights: " + bandWeights + "\n" +
                        "  |  band_width: " + bandWidth + "\n" +
                        "  |  moving_average: " + movingAverage + "\n" +
                        "  |  reference_height_ratio: " + referenceHeightRatio + "\n" +
                        "  |  vp_lines_threshold_param: " + vpLinesThresholdParam + "\n" +
                        "  |  vp_min_line_length_param: " + vpMinLineLengthParam + "\n" +
                        "  |  vp_max_line_gap_param: " + vpMaxLineGapParam + "\n" +
                        "  |  vp_width: " + vpWidth + "\n" +
                        "  |  vp_height: " + vpHeight + "\n" +
                        "  |  vp_width_to_reference: " + vpWidthToReference + "\n" +
                        "  |  vp_height_to_width_ratio: " + vpHeightToWidthRatio + "\n" +
                        "  |  vp_x: " + vpX + "\n" +
                        "  |  vp_y: " + vpY + "\n" +
                        "  |  vp_crop_left: " + vpCropLeft + "\n" +
                        "  |  vp_crop_right: " + vpCropRight + "\n" +
                        "  |  vp_crop_top: " + vpCropTop + "\n" +
                        "  |  vp_crop_bottom: " + vpCropBottom + "\n" +
                        "  |  c_x_expected: " + cXExpected + "\n" +
                        "  |  feature_to_viewport_angle: " + featureToViewportAngle + "\n" +
                        "  |  purge_k_size: " + purgeKSize + "\n" +
                        "  |  canny_sigma: " + cannySigma + "\n" +
                        "  |  c_band_rel_pos_rough_pos: " + cBandRelPosRoughPos + "\n" +
                        "  |  c_band_rel_offset: " + cBandRelOffset + "\n" +
                        "  |  c_band_height_offset: " + cBandHeightOffset + "\n" +
                        "  |  c_min_signal: " + cMinSignal + "\n" +
                        "  |  blurryness_threshold: " + blurrynessThreshold + "\n" +
                        "  |  reflectance_threshold: " + reflectanceThreshold + "\n" +
                        "  |  gradient_threshold: " + gradientThreshold + "\n" +
                        "  |  brightness_top_threshold: " + brightnessTopThreshold + "\n" +
                        "  |  brightness_bottom_threshold: " + brightnessBottomThreshold + "\n" +
                        "  |  calibration_param_a: " + calibrationParamA + "\n" +
                        "  |  calibration_param_b: " + calibrationParamB + "\n" +
                        "  |  calibration_param_c: " + calibrationParamC + "\n" +
                        "  |  calibration_param_d: " + calibrationParamD + "\n" +
                        "  |  min: " + min + "\n" +
                        "  |  max: " + max + "\n" +
                        "  |  search_c_band_start: " + searchCBandStart + "\n" +
                        "  |  c_band_change_factor: " + cBandChangeFactor + "\n" +
                        "  |  c_band_height_factor: " + cBandHeightFactor + "\n" +
                        "  |]\n" +
                        "  "
                )
        , "|");
    }
}
