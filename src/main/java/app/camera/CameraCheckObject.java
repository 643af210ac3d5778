/*
 * Holds one immutable record of a camera check: app and device identity, user, the measured and
 * expected concentration with their delta, batch, check type, barcode coordinates, time and two
 * flags. The constructor passes every reference argument to Checks before assigning, so equals,
 * hashCode and toString read fields without null guards. equals and hashCode use the same thirteen
 * fields in the same order, so equal objects get equal hashes.
 */
package app.camera;

import hashing.HashCombiner;

import app.util.Checks;

import java.util.List;

public final class CameraCheckObject {
    public final String appVersion;
    /**
     * Raw list kept exactly as passed in, with no copy, so later changes to that list also change
     * this object's equality and hash.
     */
    public final List barcodeCoordinates;
    public final String batchCode;
    public final String cameraCheckType;
    public final double concentrationDelta;
    public final long checkTime;
    public final String deviceIdentifier;
    public final boolean duringSetup;
    public final double expectedConcentration;
    public final double measurementResult;
    public final String userId;
    public final boolean valid;
    public final boolean uploaded;

    /**
     * The six reference parameters go through Checks before any field is set; the seven primitives
     * need no check.
     */
    public CameraCheckObject(String appVersion, String deviceIdentifier, String userId, boolean valid, double measurementResult, double expectedConcentration, double concentrationDelta, String batchCode, String cameraCheckType, boolean duringSetup, List barcodeCoordinates, long checkTime, boolean uploaded) {
        Checks.checkParameterNotNull("appVersion", appVersion);
        Checks.checkParameterNotNull("deviceIdentifier", deviceIdentifier);
        Checks.checkParameterNotNull("userId", userId);
        Checks.checkParameterNotNull("batchCode", batchCode);
        Checks.checkParameterNotNull("cameraCheckType", cameraCheckType);
        Checks.checkParameterNotNull("barcodeCoordinates", barcodeCoordinates);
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
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, and the class is final, so no subclass can make equality
        // one-sided.
        if (!(other instanceof CameraCheckObject)) {
            return false;
        }
        CameraCheckObject cameraCheckObject = (CameraCheckObject) other;
        if (!Checks.areEqual(this.appVersion, cameraCheckObject.appVersion)) {
            return false;
        }
        if (!Checks.areEqual(this.deviceIdentifier, cameraCheckObject.deviceIdentifier)) {
            return false;
        }
        if (!Checks.areEqual(this.userId, cameraCheckObject.userId)) {
            return false;
        }
        if (this.valid != cameraCheckObject.valid) {
            return false;
        }
        if (Double.compare(this.measurementResult, cameraCheckObject.measurementResult) != 0) {
            return false;
        }
        if (Double.compare(this.expectedConcentration, cameraCheckObject.expectedConcentration) != 0) {
            return false;
        }
        if (Double.compare(this.concentrationDelta, cameraCheckObject.concentrationDelta) != 0) {
            return false;
        }
        if (!Checks.areEqual(this.batchCode, cameraCheckObject.batchCode)) {
            return false;
        }
        if (!Checks.areEqual(this.cameraCheckType, cameraCheckObject.cameraCheckType)) {
            return false;
        }
        if (this.duringSetup != cameraCheckObject.duringSetup) {
            return false;
        }
        if (!Checks.areEqual(this.barcodeCoordinates, cameraCheckObject.barcodeCoordinates)) {
            return false;
        }
        if (this.checkTime != cameraCheckObject.checkTime) {
            return false;
        }
        return this.uploaded == cameraCheckObject.uploaded;
    }

    @Override
    public final int hashCode() {
        // Dereferenced directly because the constructor already checked appVersion.
        int iHash = this.appVersion.hashCode() * 31;
        int iCombined = HashCombiner.combineString(this.deviceIdentifier, iHash, 31);
        int iWithValid = (HashCombiner.combineString(this.userId, iCombined, 31) + (this.valid ? 1231 : 1237)) * 31;
        long jDoubleToLongBits = Double.doubleToLongBits(this.measurementResult);
        long jDoubleToLongBits2 = Double.doubleToLongBits(this.expectedConcentration);
        long jDoubleToLongBits3 = Double.doubleToLongBits(this.concentrationDelta);
        // The three folded doubles are added in turn, each step times 31, before batchCode is
        // mixed in.
        int iWithBatchCode = HashCombiner.combineString(this.batchCode,
                (((iWithValid + (int) (jDoubleToLongBits ^ (jDoubleToLongBits >>> 32))) * 31
                + (int) (jDoubleToLongBits2 ^ (jDoubleToLongBits2 >>> 32))) * 31
                + (int) (jDoubleToLongBits3 ^ (jDoubleToLongBits3 >>> 32))) * 31, 31);
        int iWithDuringSetup = (HashCombiner.combineString(this.cameraCheckType, iWithBatchCode, 31) + (this.duringSetup ? 1231 : 1237)) * 31;
        int iWithList = HashCombiner.combineList(this.barcodeCoordinates, iWithDuringSetup, 31);
        long jCheckTime = this.checkTime;
        // Example: checkTime 4294967297 (2^32 + 1) folds to (2^32 + 1) XOR 1 = 2^32, whose int
        // cast is 0, so this term adds nothing; uploaded then adds 1231 or 1237.
        return (iWithList + (int) (jCheckTime ^ (jCheckTime >>> 32))) * 31 + (this.uploaded ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "CameraCheckObject(appVersion=" + this.appVersion + ", deviceIdentifier=" + this.deviceIdentifier + ", userId=" + this.userId + ", valid=" + this.valid + ", measurementResult=" + this.measurementResult + ", expectedConcentration=" + this.expectedConcentration + ", concentrationDelta=" + this.concentrationDelta + ", batchCode=" + this.batchCode + ", cameraCheckType=" + this.cameraCheckType + ", duringSetup=" + this.duringSetup + ", barcodeCoordinates=" + this.barcodeCoordinates + ", checkTime=" + this.checkTime + ", uploaded=" + this.uploaded + ")";
    }
}
