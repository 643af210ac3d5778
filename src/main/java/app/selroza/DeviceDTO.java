/*
 * Holds three nullable strings that describe a device and gives them value semantics: equals,
 * hashCode and toString use the three fields in the same order. The three-string constructor takes
 * the values as given. The serializer builds instances through the seen-mask constructor instead.
 */
package app.selroza;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;

@Serializable
public final class DeviceDTO {
    public static final DeviceDTOCompanion Companion = new DeviceDTOCompanion();
    public final String identifier;
    public final String osType;
    public final String osVersion;

    public DeviceDTO(String identifier, String osType, String osVersion) {
        this.identifier = identifier;
        this.osType = osType;
        this.osVersion = osVersion;
    }

    // used by the serializer; seen marks which elements were present
    public DeviceDTO(int seen, String identifier, String osType, String osVersion) {
        // Each element whose bit is clear becomes null whatever value was passed; seen = 5 keeps
        // identifier and osVersion and leaves osType null.
        if ((seen & 1) == 0) {
            this.identifier = null;
        } else {
            this.identifier = identifier;
        }
        if ((seen & 2) == 0) {
            this.osType = null;
        } else {
            this.osType = osType;
        }
        if ((seen & 4) == 0) {
            this.osVersion = null;
        } else {
            this.osVersion = osVersion;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceDTO)) {
            return false;
        }
        DeviceDTO other = (DeviceDTO) o;
        // Intrinsics.areEqual treats two nulls as equal, so instances with the same missing fields
        // compare equal.
        if (!Intrinsics.areEqual(identifier, other.identifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(osType, other.osType)) {
            return false;
        }
        if (!Intrinsics.areEqual(osVersion, other.osVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0, and the running total is multiplied by 31 before the next field is
        // added.
        int result = (identifier == null ? 0 : identifier.hashCode()) * 31;
        result = (result + (osType == null ? 0 : osType.hashCode())) * 31;
        return result + (osVersion != null ? osVersion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("DeviceDTO(identifier=").append(identifier).append(", osType=").append(osType)
                .append(", osVersion=").append(osVersion).append(')').toString();
    }
}
