/*
 * Converts SelroZaEntity to and from kotlinx.serialization formats through one shared instance and
 * a nine-element descriptor built in the static block. Element indices 0 to 8 line up across the
 * descriptor, childSerializers, the write order in serialize and the switch in deserialize. They
 * also map to the seen bits 1 to 256 that SelroZaEntity's mask constructor checks, so adding or
 * reordering an element means changing each of these. Required elements are always written, while
 * the two optional ones are written only when set or forced.
 */
package app.selroza;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.datetime.Instant;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import com.gallalor.renvozo.model.OffsetDateTimeSerializer;
import com.gallalor.renvozo.model.UUIDSerializer;

import java.util.UUID;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SelroZaEntitySerializer implements GeneratedSerializer {
    public static final SelroZaEntitySerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override // app.serializers.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // Index 5 uses OffsetDateTimeSerializer, and index 4 wraps DeviceDTOSerializer as
        // nullable, so a device is written as its own three-element structure.
        KSerializer[] serializers = new KSerializer[9];
        UUIDSerializer uuidSerializer = UUIDSerializer.INSTANCE;
        serializers[0] = uuidSerializer;
        serializers[1] = uuidSerializer;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[2] = stringSerializer;
        serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
        serializers[4] = BuiltinSerializersKt.getNullable(DeviceDTOSerializer.INSTANCE);
        serializers[5] = OffsetDateTimeSerializer.INSTANCE;
        serializers[6] = stringSerializer;
        serializers[7] = BooleanSerializer.INSTANCE;
        serializers[8] = stringSerializer;
        return serializers;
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
        SelroZaEntity selroZaEntity = (SelroZaEntity) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(selroZaEntity, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        UUIDSerializer uuidSerializer = UUIDSerializer.INSTANCE;
        // Required elements are written unconditionally, in index order.
        composite.encodeSerializableElement(desc, 0, uuidSerializer, selroZaEntity.id);
        composite.encodeSerializableElement(desc, 1, uuidSerializer, selroZaEntity.appId);
        composite.encodeStringElement(desc, 2, selroZaEntity.batchCode);
        // optional elements are written when forced or when set
        boolean writeDeviceModel = composite.shouldEncodeElementDefault(desc, 3);
        String deviceModel = selroZaEntity.deviceModel;
        if (writeDeviceModel || deviceModel != null) {
            composite.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, deviceModel);
        }
        boolean writeDevice = composite.shouldEncodeElementDefault(desc, 4);
        DeviceDTO device = selroZaEntity.device;
        // A null device is written only when the format forces defaults; otherwise the element is
        // left out, and decoding restores it as null because bit 16 stays clear.
        if (writeDevice || device != null) {
            composite.encodeNullableSerializableElement(desc, 4, DeviceDTOSerializer.INSTANCE, device);
        }
        // scanTime goes through OffsetDateTimeSerializer, the same serializer deserialize uses for
        // index 5, so both directions agree.
        composite.encodeSerializableElement(desc, 5, OffsetDateTimeSerializer.INSTANCE, selroZaEntity.scanTime);
        composite.encodeStringElement(desc, 6, selroZaEntity.scanType);
        composite.encodeBooleanElement(desc, 7, selroZaEntity.success);
        composite.encodeStringElement(desc, 8, selroZaEntity.workflow);
        composite.endStructure(desc);
    }

    @Override // app.serialization.KSerializer
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        composite.decodeSequentially();
        // The locals start empty and are filled as elements arrive; success starts false, but its
        // seen bit 128 is still required.
        Object id = null;
        Object appId = null;
        Object deviceModel = null;
        Object device = null;
        Object scanTime = null;
        String batchCode = null;
        String scanType = null;
        String workflow = null;
        boolean success = false;
        int seen = 0;
        boolean reading = true;
        // Elements may arrive in any order, and the loop ends when decodeElementIndex returns -1.
        while (reading) {
            int index = composite.decodeElementIndex(desc);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    // The earlier value is passed back in, so a repeated element is decoded with
                    // the previous one available, and the result read last is kept.
                    id = composite.decodeSerializableElement(desc, 0, UUIDSerializer.INSTANCE, id);
                    seen |= 1;
                    break;
                case 1:
                    appId = composite.decodeSerializableElement(desc, 1, UUIDSerializer.INSTANCE, appId);
                    seen |= 2;
                    break;
                case 2:
                    batchCode = composite.decodeStringElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    deviceModel = composite.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, deviceModel);
                    seen |= 8;
                    break;
                case 4:
                    device = composite.decodeNullableSerializableElement(desc, 4, DeviceDTOSerializer.INSTANCE, device);
                    seen |= 16;
                    break;
                case 5:
                    scanTime = composite.decodeSerializableElement(desc, 5, OffsetDateTimeSerializer.INSTANCE, scanTime);
                    seen |= 32;
                    break;
                case 6:
                    scanType = composite.decodeStringElement(desc, 6);
                    seen |= 64;
                    break;
                case 7:
                    success = composite.decodeBooleanElement(desc, 7);
                    seen |= 128;
                    break;
                case 8:
                    workflow = composite.decodeStringElement(desc, 8);
                    seen |= 256;
                    break;
                default:
                    // Indices other than -1 and 0 to 8 raise UnknownFieldException.
                    throw new UnknownFieldException(index);
            }
        }
        composite.endStructure(desc);
        // The constructor checks seen against the required mask; input with every element gives
        // 511, and input without device_model and device gives 487, which still passes.
        return new SelroZaEntity(seen, (UUID) id, (UUID) appId, batchCode, (String) deviceModel, (DeviceDTO) device, (Instant) scanTime, scanType, success, workflow);
    }

    static {
        SelroZaEntitySerializer serializer = new SelroZaEntitySerializer();
        INSTANCE = serializer;
        // Only device_model and device are added as optional, matching bits 8 and 16 being absent
        // from the 487 mask; the other seven are required.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.gallalor.selroza.payload.SelroZaEntity", serializer, 9);
        desc.addElement("id", false);
        desc.addElement("app_id", false);
        desc.addElement("batch_code", false);
        desc.addElement("device_model", true);
        desc.addElement("device", true);
        desc.addElement("scan_time", false);
        desc.addElement("scan_type", false);
        desc.addElement("success", false);
        desc.addElement("workflow", false);
        descriptor = desc;
    }
}
