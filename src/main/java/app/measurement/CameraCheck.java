/*
 * Immutable record of one camera check: a measured result beside an expected concentration and a
 * delta, the batch and check type, whether it ran during setup, barcode coordinates, a timestamp
 * and an uploaded flag. The constructor runs non-null checks on its six reference parameters
 * before assigning anything. equals, hashCode and toString then each walk all fourteen fields in
 * declaration order. equals and hashCode use the same fields with matching comparison rules for
 * the doubles, as hash-based collections require.
 */
package app.measurement;

import hashing.HashCombiner;
import app.util.Checks;

import java.util.List;

public final class CameraCheck {

    public final long id;

    public final String appVersion;

    public final String deviceIdentifier;

    public final String userId;

    public final boolean valid;

    public final double measurementResult;

    public final double expectedConcentration;

    public final double concentrationDelta;

    public final String batchCode;

    public final String cameraCheckType;

    public final boolean duringSetup;

    /**
     * Stored as the exact reference passed in, so later changes to that list are seen by equals,
     * hashCode and toString.
     */
    public final List barcodeCoordinates;

    public final long checkTime;

    public final boolean uploaded;

    public CameraCheck(long id, String appVersion, String deviceIdentifier,
                       String userId, boolean valid, double measurementResult,
                       double expectedConcentration, double concentrationDelta, String batchCode,
                       String cameraCheckType, boolean duringSetup, List barcodeCoordinates,
                       long checkTime, boolean uploaded) {
        // Each reference parameter is handed to Checks.checkNotNull with its field name as the
        // label, before any field is set; the primitive parameters need no such check.
        Checks.checkNotNull("appVersion", appVersion);
        Checks.checkNotNull("deviceIdentifier", deviceIdentifier);
        Checks.checkNotNull("userId", userId);
        Checks.checkNotNull("batchCode", batchCode);
        Checks.checkNotNull("cameraCheckType", cameraCheckType);
        Checks.checkNotNull("barcodeCoordinates", barcodeCoordinates);

        this.id = id;
        this.appVersion = appVersion;
        this.deviceIdentifier = deviceIdentifier;
        this.userId = userId;
        this.valid = valid;
        this.measurementResult = measurementResult;
        this.expectedConcentration = expectedConcentration;
        this.concentrationDelta = concentrationDelta;
        this.batchCode = batchCode;
        this.cameraCheckType = cameraCheckType;
        this.duringSetup = duringSetup;
        this.barcodeCoordinates = barcodeCoordinates;
        this.checkTime = checkTime;
        this.uploaded = uploaded;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CameraCheck)) return false;

        CameraCheck that = (CameraCheck) other;

        if (this.id != that.id) return false;
        if (!Checks.areEqual(this.appVersion, that.appVersion)) return false;
        if (!Checks.areEqual(this.deviceIdentifier, that.deviceIdentifier)) return false;
        if (!Checks.areEqual(this.userId, that.userId)) return false;
        if (this.valid != that.valid) return false;
        // Double.compare is used rather than ==, so two NaN results count as equal and 0.0 differs
        // from -0.0, which agrees with the bit-pattern hashing of these fields in hashCode.
        if (Double.compare(this.measurementResult, that.measurementResult) != 0) return false;
        if (Double.compare(this.expectedConcentration, that.expectedConcentration) != 0) return false;
        if (Double.compare(this.concentrationDelta, that.concentrationDelta) != 0) return false;
        if (!Checks.areEqual(this.batchCode, that.batchCode)) return false;
        if (!Checks.areEqual(this.cameraCheckType, that.cameraCheckType)) return false;
        if (this.duringSetup != that.duringSetup) return false;
        if (!Checks.areEqual(this.barcodeCoordinates, that.barcodeCoordinates)) return false;
        if (this.checkTime != that.checkTime) return false;

        // The last field decides the result directly; reaching here means all thirteen earlier
        // fields matched.
        return this.uploaded == that.uploaded;
    }

    @Override
    public final int hashCode() {
        // The running value is kept pre-multiplied by 31, as HashCombiner expects it.
        int result = (int)(this.id ^ this.id >>> 32) * 31;
        result = HashCombiner.combineString(this.appVersion, result, 31);
        result = HashCombiner.combineString(this.deviceIdentifier, result, 31);
        // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses,
        // and the sum is multiplied by 31 again before the next field is folded in.
        result = (HashCombiner.combineString(this.userId, result, 31) + (this.valid ? 1231 : 1237)) * 31;

        long temp;
        // Each double is hashed from its raw bit pattern with the same high/low fold as the longs,
        // so values that Double.compare calls equal give the same contribution.
        temp = Double.doubleToLongBits(this.measurementResult);
        result = (result + (int)(temp ^ temp >>> 32)) * 31;

        temp = Double.doubleToLongBits(this.expectedConcentration);
        result = (result + (int)(temp ^ temp >>> 32)) * 31;

        temp = Double.doubleToLongBits(this.concentrationDelta);
        result = (result + (int)(temp ^ temp >>> 32)) * 31;

        result = HashCombiner.combineString(this.batchCode, result, 31);
        result = (HashCombiner.combineString(this.cameraCheckType, result, 31) + (this.duringSetup ? 1231 : 1237)) * 31;
        // The list goes to HashCombiner in the same position it holds in equals; moving steps
        // around changes every hash value but not equality.
        result = HashCombiner.combineList(this.barcodeCoordinates, result, 31);
        // The final field is added without a trailing multiply; int overflow along the chain wraps
        // silently, which alters the spread of values but not their agreement with equals.
        result = (result + (int)(this.checkTime ^ this.checkTime >>> 32)) * 31 + (this.uploaded ? 1231 : 1237);

        return result;
    }

    @Override
    public final String toString() {
        // trimMargin with "|" strips each line's leading spaces up to and including the bar and
        // drops the blank first and last lines, so the text starts with "CameraCheck [" and each
        // field sits on its own line indented by two spaces.
        return kotlin.text.StringsKt.trimMargin("\n"
                + "  |CameraCheck [\n"
                + "  |  id: " + (this.id) + "\n"
                + "  |  appVersion: " + (this.appVersion) + "\n"
                + "  |  deviceIdentifier: " + (this.deviceIdentifier) + "\n"
                + "  |  userId: " + (this.userId) + "\n"
                + "  |  valid: " + (this.valid) + "\n"
                + "  |  measurementResult: " + (this.measurementResult) + "\n"
                + "  |  expectedConcentration: " + (this.expectedConcentration) + "\n"
                + "  |  concentrationDelta: " + (this.concentrationDelta) + "\n"
                + "  |  batchCode: " + (this.batchCode) + "\n"
                + "  |  cameraCheckType: " + (this.cameraCheckType) + "\n"
                + "  |  duringSetup: " + (this.duringSetup) + "\n"
                + "  |  barcodeCoordinates: " + (this.barcodeCoordinates) + "\n"
                + "  |  checkTime: " + (this.checkTime) + "\n"
                + "  |  uploaded: " + (this.uploaded) + "\n"
                + "  |]\n"
                + "  ", "|");
    }
}
