/*
 * Represents one scan record with nine fields, of which deviceModel and device are optional. The
 * serializer builds instances through the seen-mask constructor, which insists that the seven
 * required elements arrived. Application code uses the eight-argument constructor, which never
 * sets deviceModel. equals, hashCode and toString cover all nine fields in the same order.
 */
package app.selroza;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.datetime.Instant;

import kotlinx.serialization.Serializable;

import java.util.UUID;

@Serializable
public final class SelroZaEntity {
    public static final SelroZaEntityCompanion Companion = new SelroZaEntityCompanion();
    public final UUID appId;
    public final String batchCode;
    public final DeviceDTO device;
    public final String deviceModel;
    public final UUID id;
    public final Instant scanTime;
    public final String scanType;
    public final boolean success;
    public final String workflow;

    // used by the serializer; seen marks which elements were present
    public SelroZaEntity(int seen, UUID id, UUID appId, String batchCode, String deviceModel, DeviceDTO device, Instant scanTime, String scanType, boolean success, String workflow) {
        // 487 is 1 + 2 + 4 + 32 + 64 + 128 + 256, the bits of the seven required elements, with 8
        // and 16 left out; a seen of 231, lacking workflow's bit 256, fails here.
        if (487 != (seen & 487)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 487, SelroZaEntitySerializer.descriptor);
            throw null;
        }
        this.id = id;
        this.appId = appId;
        this.batchCode = batchCode;
        // Optional elements absent from the input become null; seen = 487 leaves deviceModel and
        // device null, and 511 keeps both.
        if ((seen & 8) == 0) {
            this.deviceModel = null;
        } else {
            this.deviceModel = deviceModel;
        }
        if ((seen & 16) == 0) {
            this.device = null;
        } else {
            this.device = device;
        }
        this.scanTime = scanTime;
        this.scanType = scanType;
        this.success = success;
        this.workflow = workflow;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SelroZaEntity)) {
            return false;
        }
        SelroZaEntity other = (SelroZaEntity) o;
        // areEqual compares the object fields null-safely, while success is compared as a
        // primitive.
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(appId, other.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(batchCode, other.batchCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(deviceModel, other.deviceModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(device, other.device)) {
            return false;
        }
        if (!Intrinsics.areEqual(scanTime, other.scanTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(scanType, other.scanType)) {
            return false;
        }
        if (success != other.success) {
            return false;
        }
        if (!Intrinsics.areEqual(workflow, other.workflow)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only deviceModel and device are null-checked here; success adds 1 or 0, and the running
        // total is multiplied by 31 before each next field.
        int result = id.hashCode() * 31;
        result = (appId.hashCode() + result) * 31;
        result = (result + batchCode.hashCode()) * 31;
        result = (result + (deviceModel == null ? 0 : deviceModel.hashCode())) * 31;
        result = (result + (device != null ? device.hashCode() : 0)) * 31;
        result = (scanTime.hashCode() + result) * 31;
        result = (result + scanType.hashCode()) * 31;
        result = (result + (success ? 1 : 0)) * 31;
        return workflow.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SelroZaEntity(id=").append(id).append(", appId=").append(appId)
                .append(", batchCode=").append(batchCode).append(", deviceModel=").append(deviceModel).append(", device=").append(device)
                .append(", scanTime=").append(scanTime).append(", scanType=").append(scanType).append(", success=").append(success)
                .append(", workflow=").append(workflow).append(')').toString();
    }

    /**
     * Only id, appId, batchCode, scanType and workflow are checked for null; deviceModel is always
     * null from this constructor, so only decoded instances can carry one.
     */
    public SelroZaEntity(UUID id, UUID appId, String batchCode, DeviceDTO device, Instant scanTime, String scanType, boolean success, String workflow) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(batchCode, "batchCode");
        Intrinsics.checkNotNullParameter(scanType, "scanType");
        Intrinsics.checkNotNullParameter(workflow, "workflow");
        this.id = id;
        this.appId = appId;
        this.batchCode = batchCode;
        this.deviceModel = null;
        this.device = device;
        this.scanTime = scanTime;
        this.scanType = scanType;
        this.success = success;
        this.workflow = workflow;
    }
}
