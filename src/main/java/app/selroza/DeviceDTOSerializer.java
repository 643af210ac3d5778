/*
 * Converts DeviceDTO to and from a kotlinx.serialization format through one shared instance and a
 * three-element descriptor built once in the static block. Element indices 0, 1 and 2 tie together
 * the descriptor, childSerializers, serialize and deserialize. The same indices map to the seen
 * bits 1, 2 and 4 passed to DeviceDTO's mask constructor, so all of these must change together.
 */
package app.selroza;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class DeviceDTOSerializer implements GeneratedSerializer {
    public static final DeviceDTOSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override // app.serializers.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // All three elements are nullable strings, listed in descriptor index order.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override // app.serializers.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // app.serialization.KSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // app.serialization.KSerializer
    public final void serialize(Encoder encoder, Object value) {
        DeviceDTO deviceDTO = (DeviceDTO) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(deviceDTO, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        // each element is written when forced or when set
        boolean writeIdentifier = composite.shouldEncodeElementDefault(desc, 0);
        String identifier = deviceDTO.identifier;
        if (writeIdentifier || identifier != null) {
            composite.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, identifier);
        }
        // With a null osType and no forced defaults, element 1 is left out, and on decoding its
        // seen bit stays clear, so it comes back as null.
        boolean writeOsType = composite.shouldEncodeElementDefault(desc, 1);
        String osType = deviceDTO.osType;
        if (writeOsType || osType != null) {
            composite.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, osType);
        }
        boolean writeOsVersion = composite.shouldEncodeElementDefault(desc, 2);
        String osVersion = deviceDTO.osVersion;
        if (writeOsVersion || osVersion != null) {
            composite.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, osVersion);
        }
        // endStructure comes after the last element so the format can close the object it opened
        // with beginStructure.
        composite.endStructure(desc);
    }

    @Override // app.serialization.KSerializer
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        composite.decodeSequentially();
        Object identifier = null;
        Object osType = null;
        Object osVersion = null;
        boolean reading = true;
        int seen = 0;
        // The loop runs until decodeElementIndex returns -1, so elements may arrive in any order
        // and any of them may be missing.
        while (reading) {
            int index = composite.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // The earlier value is passed back in, so a repeated element is decoded with the
                // previous one available, and the result read last is kept.
                identifier = composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, identifier);
                seen |= 1;
            } else if (index == 1) {
                osType = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, osType);
                seen |= 2;
            } else {
                if (index != 2) {
                    // Any index other than -1, 0, 1 or 2 raises UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
                osVersion = composite.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, osVersion);
                seen |= 4;
            }
        }
        composite.endStructure(desc);
        // seen tells the constructor which elements arrived; input with only identifier gives seen
        // = 1, so osType and osVersion are null.
        return new DeviceDTO(seen, (String) identifier, (String) osType, (String) osVersion);
    }

    static {
        DeviceDTOSerializer serializer = new DeviceDTOSerializer();
        INSTANCE = serializer;
        // All three elements are marked optional and use snake_case serial names, so the encoded
        // keys are identifier, os_type and os_version.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.gallalor.selroza.payload.SelroZaEntity.DeviceDTO", serializer, 3);
        desc.addElement("identifier", true);
        desc.addElement("os_type", true);
        desc.addElement("os_version", true);
        descriptor = desc;
    }
}
