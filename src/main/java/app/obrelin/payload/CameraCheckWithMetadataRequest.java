package app.obrelin.payload;

import B.j_2;

import C2.K3_2;

import Z2.h_2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;
import com.gallalor.mobile.payload.BatchType;
import com.gallalor.mobile.payload.OsType;

import java.util.List;
import java.util.UUID;

@D8.e_2
public final class CameraCheckWithMetadataRequest {
    public static final CameraCheckWithMetadataRequestCompanion Companion = new CameraCheckWithMetadataRequestCompanion();
    public static final D8.b_2[] childSerializersCache = {null, null, null, OsType.Companion.serializer(), null, null, null, null, null, null, BatchType.Companion.serializer(), null, new G8.d_2(PointSerializer.INSTANCE, 0), null};
    public final UUID appId;
    public final String appVersion;
    public final String deviceIdentifier;
    public final OsType osType;
    public final UUID userId;
    public final boolean valid;
    public final float measurementResult;
    public final float expectedConcentration;
    public final float concentrationDelta;
    public final String batchCode;
    public final BatchType cameraCheckType;
    public final boolean duringSetup;
    public final List barcodeCoordinates;
    public final B8.d_2 checkTime;

    public CameraCheckWithMetadataRequest(int seenFields, UUID appId, String appVersion, String deviceIdentifier, OsType osType, UUID userId, boolean valid, float measurementResult, float expectedConcentration, float concentrationDelta, String batchCode, BatchType cameraCheckType, boolean duringSetup, List barcodeCoordinates, B8.d_2 checkTime) {
        // All 14 fields are required.
        if (16383 != (seenFields & 16383)) {
            K3_2.k(seenFields, 16383, CameraCheckWithMetadataRequestSerializer.descriptor);
            throw null;
        }
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceIdentifier = deviceIdentifier;
        this.osType = osType;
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
    }

    public CameraCheckWithMetadataRequest(UUID appId, String appVersion, String deviceIdentifier, OsType osType, UUID userId, boolean valid, float measurementResult, float expectedConcentration, float concentrationDelta, String batchCode, BatchType cameraCheckType, boolean duringSetup, List barcodeCoordinates, B8.d_2 checkTime) {
        h_2.n("appId", appId);
        h_2.n("appVersion", appVersion);
        h_2.n("deviceIdentifier", deviceIdentifier);
        h_2.n("osType", osType);
        h_2.n("userId", userId);
        h_2.n("batchCode", batchCode);
        h_2.n("cameraCheckType", cameraCheckType);
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceIdentifier = deviceIdentifier;
        this.osType = osType;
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
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraCheckWithMetadataRequest)) {
            return false;
        }
        CameraCheckWithMetadataRequest other = (CameraCheckWithMetadataRequest) obj;
        if (!h_2.g(this.appId, other.appId) || !h_2.g(this.appVersion, other.appVersion) || !h_2.g(this.deviceIdentifier, other.deviceIdentifier) || this.osType != other.osType || !h_2.g(this.userId, other.userId) || this.valid != other.valid || Float.compare(this.measurementResult, other.measurementResult) != 0 || Float.compare(this.expectedConcentration, other.expectedConcentration) != 0 || Float.compare(this.concentrationDelta, other.concentrationDelta) != 0 || !h_2.g(this.batchCode, other.batchCode) || this.cameraCheckType != other.cameraCheckType || this.duringSetup != other.duringSetup || !h_2.g(this.barcodeCoordinates, other.barcodeCoordinates) || !h_2.g(this.checkTime, other.checkTime)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int partialHash = p0_2.e(this.expectedConcentration, p0_2.e(this.measurementResult, ((this.userId.hashCode() + ((this.osType.hashCode() + j_2.t(this.deviceIdentifier, j_2.t(this.appVersion, this.appId.hashCode() * 31, 31), 31)) * 31)) * 31 + (this.valid ? 1 : 0)) * 31, 31), 31);
        return this.checkTime.Q.hashCode() + j_2.u(this.barcodeCoordinates, ((this.cameraCheckType.hashCode() + j_2.t(this.batchCode, p0_2.e(this.concentrationDelta, partialHash, 31), 31)) * 31 + (this.duringSetup ? 1 : 0)) * 31, 31);
    }

    public final String toString() {
        return "CameraCheckWithMetadataRequest(appId=" + this.appId + ", appVersion=" + this.appVersion + ", deviceIdentifier=" + this.deviceIdentifier + ", osType=" + this.osType + ", userId=" + this.userId + ", valid=" + this.valid + ", measurementResult=" + this.measurementResult + ", expectedConcentration=" + this.expectedConcentration + ", concentrationDelta=" + this.concentrationDelta + ", batchCode=" + this.batchCode + ", cameraCheckType=" + this.cameraCheckType + ", duringSetup=" + this.duringSetup + ", barcodeCoordinates=" + this.barcodeCoordinates + ", checkTime=" + this.checkTime + ")";
    }
}
