/*
 * Holds one camera check result with its app, device, user, batch and timing metadata as an
 * immutable value. kotlinx.serialization converts it through
 * CameraCheckWithMetadataRequestSerializer, which the Companion hands out. Decoding goes through
 * the constructor that takes a seenFields bit mask, and that constructor refuses the object unless
 * all fourteen fields were read. Code that builds a request directly uses the other constructor.
 * The serializers for the osType, cameraCheckType and Point-list fields live in
 * childSerializersCache, and the serializer reads them by element index, so array positions must
 * stay aligned with the descriptor order. equals, hashCode and toString cover all fourteen fields
 * in declaration order.
 */
package app.obrelin.payload;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import com.gallalor.mobile.payload.BatchType;
import com.gallalor.mobile.payload.OsType;

import java.util.List;
import java.util.UUID;

import kotlinx.datetime.Instant;

@kotlinx.serialization.Serializable
public final class CameraCheckWithMetadataRequest {
    public static final CameraCheckWithMetadataRequestCompanion Companion = new CameraCheckWithMetadataRequestCompanion();
    /**
     * One slot per serial element, index 0 to 13. Only index 3 (osType), index 10
     * (cameraCheckType) and index 12 (barcodeCoordinates, a list of Point) hold serializers. The
     * other slots stay null because the serializer uses fixed instances for those elements.
     */
    public static final KSerializer[] childSerializersCache = {null, null, null, OsType.Companion.serializer(), null, null, null, null, null, null, BatchType.Companion.serializer(), null, BuiltinSerializersKt.ListSerializer(PointSerializer.INSTANCE), null};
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
    public final Instant checkTime;

    /**
     * Deserialization calls this constructor. Bit k of seenFields is set when element k was
     * decoded, so bit 0 is appId and bit 13 is checkTime.
     */
    public CameraCheckWithMetadataRequest(int seenFields, UUID appId, String appVersion, String deviceIdentifier, OsType osType, UUID userId, boolean valid, float measurementResult, float expectedConcentration, float concentrationDelta, String batchCode, BatchType cameraCheckType, boolean duringSetup, List barcodeCoordinates, Instant checkTime) {
        // All 14 fields are required.
        if (16383 != (seenFields & 16383)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 16383, CameraCheckWithMetadataRequestSerializer.descriptor);
            // throwMissingFieldException always throws. This statement only makes the branch end
            // abruptly in Java's eyes, so construction cannot continue into the assignments below.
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

    /**
     * Direct constructor with no presence mask. Seven reference parameters are checked for null,
     * and a failure throws an exception naming that parameter; barcodeCoordinates and checkTime
     * are stored as given.
     */
    public CameraCheckWithMetadataRequest(UUID appId, String appVersion, String deviceIdentifier, OsType osType, UUID userId, boolean valid, float measurementResult, float expectedConcentration, float concentrationDelta, String batchCode, BatchType cameraCheckType, boolean duringSetup, List barcodeCoordinates, Instant checkTime) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(deviceIdentifier, "deviceIdentifier");
        Intrinsics.checkNotNullParameter(osType, "osType");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(batchCode, "batchCode");
        Intrinsics.checkNotNullParameter(cameraCheckType, "cameraCheckType");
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

    /**
     * The same request for another app.
     */
    public final CameraCheckWithMetadataRequest copy(UUID appId) {
        // Builds the new instance through the checking constructor, so a null appId fails there.
        // Every other field, including the same list reference, is carried over unchanged.
        return new CameraCheckWithMetadataRequest(appId, appVersion, deviceIdentifier, osType, userId, valid, measurementResult, expectedConcentration, concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime);
    }

    /**
     * Compares all fields. osType and cameraCheckType are compared by reference, and floats with
     * Float.compare, so NaN equals NaN but 0.0f and -0.0f differ; this matches Float.hashCode in
     * hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraCheckWithMetadataRequest)) {
            return false;
        }
        CameraCheckWithMetadataRequest other = (CameraCheckWithMetadataRequest) obj;
        if (!Intrinsics.areEqual(this.appId, other.appId) || !Intrinsics.areEqual(this.appVersion, other.appVersion) || !Intrinsics.areEqual(this.deviceIdentifier, other.deviceIdentifier) || this.osType != other.osType || !Intrinsics.areEqual(this.userId, other.userId) || this.valid != other.valid || Float.compare(this.measurementResult, other.measurementResult) != 0 || Float.compare(this.expectedConcentration, other.expectedConcentration) != 0 || Float.compare(this.concentrationDelta, other.concentrationDelta) != 0 || !Intrinsics.areEqual(this.batchCode, other.batchCode) || this.cameraCheckType != other.cameraCheckType || this.duringSetup != other.duringSetup || !Intrinsics.areEqual(this.barcodeCoordinates, other.barcodeCoordinates) || !Intrinsics.areEqual(this.checkTime, other.checkTime)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as hash * 31 + next, with booleans as 1 or 0 and int
     * overflow wrapping silently. Each of the nine reference fields has hashCode called directly,
     * so all of them must be non-null here.
     */
    public final int hashCode() {
        int hash = appId.hashCode();
        hash = hash * 31 + appVersion.hashCode();
        hash = hash * 31 + deviceIdentifier.hashCode();
        hash = hash * 31 + osType.hashCode();
        hash = hash * 31 + userId.hashCode();
        hash = hash * 31 + (valid ? 1 : 0);
        hash = hash * 31 + Float.hashCode(measurementResult);
        hash = hash * 31 + Float.hashCode(expectedConcentration);
        hash = hash * 31 + Float.hashCode(concentrationDelta);
        hash = hash * 31 + batchCode.hashCode();
        hash = hash * 31 + cameraCheckType.hashCode();
        hash = hash * 31 + (duringSetup ? 1 : 0);
        hash = hash * 31 + barcodeCoordinates.hashCode();
        return hash * 31 + checkTime.hashCode();
    }

    /**
     * Lists every field as name=value in declaration order, with floats and booleans in Java's
     * default text form.
     */
    public final String toString() {
        return "CameraCheckWithMetadataRequest(appId=" + this.appId + ", appVersion=" + this.appVersion + ", deviceIdentifier=" + this.deviceIdentifier + ", osType=" + this.osType + ", userId=" + this.userId + ", valid=" + this.valid + ", measurementResult=" + this.measurementResult + ", expectedConcentration=" + this.expectedConcentration + ", concentrationDelta=" + this.concentrationDelta + ", batchCode=" + this.batchCode + ", cameraCheckType=" + this.cameraCheckType + ", duringSetup=" + this.duringSetup + ", barcodeCoordinates=" + this.barcodeCoordinates + ", checkTime=" + this.checkTime + ")";
    }
}
