/*
 * Converts CameraCheckWithMetadataRequest to and from kotlinx.serialization formats as a structure
 * of fourteen required elements, indexed 0 to 13 in the descriptor's order. serialize writes every
 * element in that index order. deserialize reads elements in whatever order the decoder reports
 * them, keeps each in a local and sets the matching bit in a mask. It then hands the mask to the
 * request's checking constructor, which rejects incomplete input. Serializers for osType,
 * cameraCheckType and barcodeCoordinates come from the request's childSerializersCache, while the
 * other elements use fixed instances. An element's index must be identical in the descriptor,
 * childSerializers, serialize and deserialize.
 */
package app.obrelin.payload;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;

import com.gallalor.renvozo.model.OffsetDateTimeSerializer;
import com.gallalor.renvozo.model.UUIDSerializer;
import com.gallalor.mobile.payload.BatchType;
import com.gallalor.mobile.payload.OsType;

import java.util.List;
import java.util.UUID;

import kotlinx.datetime.Instant;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class CameraCheckWithMetadataRequestSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block, so it is already set when the descriptor is built with it
     * below. Static initializers run in textual order, so swapping the two would pass null.
     */
    public static final CameraCheckWithMetadataRequestSerializer INSTANCE = new CameraCheckWithMetadataRequestSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // Serial name plus fourteen element slots. The false passed to each addElement marks that
        // element as not optional, so every element is required.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.gallalor.obrelin.payload.CameraCheckWithMetadataRequest", INSTANCE, 14);
        serialDescriptor.addElement("appId", false);
        serialDescriptor.addElement("appVersion", false);
        serialDescriptor.addElement("deviceIdentifier", false);
        serialDescriptor.addElement("osType", false);
        serialDescriptor.addElement("userId", false);
        serialDescriptor.addElement("valid", false);
        serialDescriptor.addElement("measurementResult", false);
        serialDescriptor.addElement("expectedConcentration", false);
        serialDescriptor.addElement("concentrationDelta", false);
        serialDescriptor.addElement("batchCode", false);
        serialDescriptor.addElement("cameraCheckType", false);
        serialDescriptor.addElement("duringSetup", false);
        serialDescriptor.addElement("barcodeCoordinates", false);
        serialDescriptor.addElement("checkTime", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // The request type has no type parameters, so there are no type-argument serializers to
        // supply.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Returns the element serializers in index order, from which the descriptor and formats learn
     * each element's type. Slots 3, 10 and 12 come from the request's cache and the rest are fixed
     * instances; checkTime uses OffsetDateTimeSerializer, the same instance serialize and
     * deserialize use.
     */
    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        UUIDSerializer uuidSerializer = UUIDSerializer.INSTANCE;
        FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
        return new KSerializer[]{uuidSerializer, stringSerializer, stringSerializer, serializers[3], uuidSerializer, BooleanSerializer.INSTANCE, floatSerializer, floatSerializer, floatSerializer, stringSerializer, serializers[10], BooleanSerializer.INSTANCE, serializers[12], OffsetDateTimeSerializer.INSTANCE};
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        CameraCheckWithMetadataRequest request = (CameraCheckWithMetadataRequest) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(request, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        // beginStructure here and endStructure at the end bracket the elements. Every element is
        // written, and none is skipped for holding a default value.
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        CameraCheckWithMetadataRequestCompanion companion = CameraCheckWithMetadataRequest.Companion;
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, UUIDSerializer.INSTANCE, request.appId);
        compositeEncoder.encodeStringElement(serialDescriptor, 1, request.appVersion);
        compositeEncoder.encodeStringElement(serialDescriptor, 2, request.deviceIdentifier);
        // Slot 3 of the cache holds the OsType serializer, slot 10 the BatchType one and slot 12
        // the list-of-Point one, matching the element indices they are written at.
        KSerializer[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        compositeEncoder.encodeSerializableElement(serialDescriptor, 3, serializers[3], request.osType);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 4, UUIDSerializer.INSTANCE, request.userId);
        compositeEncoder.encodeBooleanElement(serialDescriptor, 5, request.valid);
        compositeEncoder.encodeFloatElement(serialDescriptor, 6, request.measurementResult);
        compositeEncoder.encodeFloatElement(serialDescriptor, 7, request.expectedConcentration);
        compositeEncoder.encodeFloatElement(serialDescriptor, 8, request.concentrationDelta);
        compositeEncoder.encodeStringElement(serialDescriptor, 9, request.batchCode);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 10, serializers[10], request.cameraCheckType);
        compositeEncoder.encodeBooleanElement(serialDescriptor, 11, request.duringSetup);
        compositeEncoder.encodeSerializableElement(serialDescriptor, 12, serializers[12], request.barcodeCoordinates);
        // checkTime is written through OffsetDateTimeSerializer, the same serializer deserialize
        // reads it back with.
        compositeEncoder.encodeSerializableElement(serialDescriptor, 13, OffsetDateTimeSerializer.INSTANCE, request.checkTime);
        compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int index;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        KSerializer[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        boolean reading = true;
        compositeDecoder.decodeSequentially();
        // Each element has its own mask bit, from 1 for appId up to 8192 for checkTime. Any
        // element never seen keeps its null, false or 0 value below, and the constructor's mask
        // check then rejects the result.
        int seenFields = 0;
        UUID appId = null;
        String appVersion = null;
        String deviceIdentifier = null;
        OsType osType = null;
        UUID userId = null;
        String batchCode = null;
        BatchType cameraCheckType = null;
        List barcodeCoordinates = null;
        boolean valid = false;
        boolean duringSetup = false;
        Instant checkTime = null;
        float measurementResult = 0.0f;
        float expectedConcentration = 0.0f;
        float concentrationDelta = 0.0f;
        // Reads until the decoder returns -1 for the end of the structure, so elements may arrive
        // in any order.
        while (reading) {
            index = compositeDecoder.decodeElementIndex(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    // The previous value is passed in, and a repeated element overwrites the first
                    // one; its bit is already set, so the mask does not change.
                    appId = (UUID) compositeDecoder.decodeSerializableElement(serialDescriptor, 0, UUIDSerializer.INSTANCE, appId);
                    seenFields |= 1;
                    break;
                case 1:
                    appVersion = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                    seenFields |= 2;
                    break;
                case 2:
                    deviceIdentifier = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                    seenFields |= 4;
                    break;
                case 3:
                    osType = (OsType) compositeDecoder.decodeSerializableElement(serialDescriptor, 3, serializers[3], osType);
                    seenFields |= 8;
                    break;
                case 4:
                    userId = (UUID) compositeDecoder.decodeSerializableElement(serialDescriptor, 4, UUIDSerializer.INSTANCE, userId);
                    seenFields |= 16;
                    break;
                case 5:
                    valid = compositeDecoder.decodeBooleanElement(serialDescriptor, 5);
                    seenFields |= 32;
                    break;
                case 6:
                    measurementResult = compositeDecoder.decodeFloatElement(serialDescriptor, 6);
                    seenFields |= 64;
                    break;
                case 7:
                    expectedConcentration = compositeDecoder.decodeFloatElement(serialDescriptor, 7);
                    seenFields |= 128;
                    break;
                case 8:
                    concentrationDelta = compositeDecoder.decodeFloatElement(serialDescriptor, 8);
                    seenFields |= 256;
                    break;
                case 9:
                    batchCode = compositeDecoder.decodeStringElement(serialDescriptor, 9);
                    seenFields |= 512;
                    break;
                case 10:
                    cameraCheckType = (BatchType) compositeDecoder.decodeSerializableElement(serialDescriptor, 10, serializers[10], cameraCheckType);
                    seenFields |= 1024;
                    break;
                case 11:
                    duringSetup = compositeDecoder.decodeBooleanElement(serialDescriptor, 11);
                    seenFields |= 2048;
                    break;
                case 12:
                    barcodeCoordinates = (List) compositeDecoder.decodeSerializableElement(serialDescriptor, 12, serializers[12], barcodeCoordinates);
                    seenFields |= 4096;
                    break;
                case 13:
                    checkTime = (Instant) compositeDecoder.decodeSerializableElement(serialDescriptor, 13, OffsetDateTimeSerializer.INSTANCE, checkTime);
                    seenFields |= 8192;
                    break;
                // Any index outside 0 to 13 is an element this descriptor does not have, and
                // decoding stops with UnknownFieldException.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // The mask is checked only after the structure is closed. For example, input missing
        // userId leaves the 16 bit clear, giving a mask of 16367, and the constructor throws.
        compositeDecoder.endStructure(serialDescriptor);
        return new CameraCheckWithMetadataRequest(seenFields, appId, appVersion, deviceIdentifier, osType, userId, valid, measurementResult, expectedConcentration, concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime);
    }
}
