package app.obrelin.payload;

import G8.D_2;
import G8.E_2;
import G8.d0_2;
import G8.g_2;
import G8.p0_2;

import Z2.h_2;

import com.gallalor.renvozo.model.OffsetDateTimeSerializer;
import com.gallalor.renvozo.model.UUIDSerializer;
import com.gallalor.mobile.payload.BatchType;
import com.gallalor.mobile.payload.OsType;

import java.util.List;
import java.util.UUID;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class CameraCheckWithMetadataRequestSerializer implements E_2 {
    public static final CameraCheckWithMetadataRequestSerializer INSTANCE = new CameraCheckWithMetadataRequestSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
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
    public final D8.b_2[] typeParametersSerializers() {
        return d0_2.b;
    }

    @Override
    public final E8.g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final D8.b_2[] childSerializers() {
        D8.b_2[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        p0_2 stringSerializer = p0_2.a;
        UUIDSerializer uuidSerializer = UUIDSerializer.INSTANCE;
        D_2 floatSerializer = D_2.a;
        return new D8.b_2[]{uuidSerializer, stringSerializer, stringSerializer, serializers[3], uuidSerializer, g_2.a, floatSerializer, floatSerializer, floatSerializer, stringSerializer, serializers[10], g_2.a, serializers[12], OffsetDateTimeSerializer.INSTANCE};
    }

    @Override
    public final void serialize(F8.d_2 encoder, Object obj) {
        CameraCheckWithMetadataRequest request = (CameraCheckWithMetadataRequest) obj;
        h_2.n("encoder", encoder);
        h_2.n("value", request);
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        F8.b_2 compositeEncoder = encoder.d(serialDescriptor);
        CameraCheckWithMetadataRequestCompanion companion = CameraCheckWithMetadataRequest.Companion;
        compositeEncoder.f(serialDescriptor, 0, UUIDSerializer.INSTANCE, request.appId);
        compositeEncoder.q(1, request.appVersion, serialDescriptor);
        compositeEncoder.q(2, request.deviceIdentifier, serialDescriptor);
        D8.b_2[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        compositeEncoder.f(serialDescriptor, 3, serializers[3], request.osType);
        compositeEncoder.f(serialDescriptor, 4, UUIDSerializer.INSTANCE, request.userId);
        compositeEncoder.y(serialDescriptor, 5, request.valid);
        compositeEncoder.u(serialDescriptor, 6, request.measurementResult);
        compositeEncoder.u(serialDescriptor, 7, request.expectedConcentration);
        compositeEncoder.u(serialDescriptor, 8, request.concentrationDelta);
        compositeEncoder.q(9, request.batchCode, serialDescriptor);
        compositeEncoder.f(serialDescriptor, 10, serializers[10], request.cameraCheckType);
        compositeEncoder.y(serialDescriptor, 11, request.duringSetup);
        compositeEncoder.f(serialDescriptor, 12, serializers[12], request.barcodeCoordinates);
        compositeEncoder.f(serialDescriptor, 13, OffsetDateTimeSerializer.INSTANCE, request.checkTime);
        compositeEncoder.b(serialDescriptor);
    }

    @Override
    public final Object deserialize(F8.c_2 decoder) {
        int index;
        h_2.n("decoder", decoder);
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        F8.a_2 compositeDecoder = decoder.d(serialDescriptor);
        D8.b_2[] serializers = CameraCheckWithMetadataRequest.childSerializersCache;
        boolean reading = true;
        compositeDecoder.m();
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
        B8.d_2 checkTime = null;
        float measurementResult = 0.0f;
        float expectedConcentration = 0.0f;
        float concentrationDelta = 0.0f;
        while (reading) {
            index = compositeDecoder.n(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    appId = (UUID) compositeDecoder.f(serialDescriptor, 0, UUIDSerializer.INSTANCE, appId);
                    seenFields |= 1;
                    break;
                case 1:
                    appVersion = compositeDecoder.i(serialDescriptor, 1);
                    seenFields |= 2;
                    break;
                case 2:
                    deviceIdentifier = compositeDecoder.i(serialDescriptor, 2);
                    seenFields |= 4;
                    break;
                case 3:
                    osType = (OsType) compositeDecoder.f(serialDescriptor, 3, serializers[3], osType);
                    seenFields |= 8;
                    break;
                case 4:
                    userId = (UUID) compositeDecoder.f(serialDescriptor, 4, UUIDSerializer.INSTANCE, userId);
                    seenFields |= 16;
                    break;
                case 5:
                    valid = compositeDecoder.w(serialDescriptor, 5);
                    seenFields |= 32;
                    break;
                case 6:
                    measurementResult = compositeDecoder.l(serialDescriptor, 6);
                    seenFields |= 64;
                    break;
                case 7:
                    expectedConcentration = compositeDecoder.l(serialDescriptor, 7);
                    seenFields |= 128;
                    break;
                case 8:
                    concentrationDelta = compositeDecoder.l(serialDescriptor, 8);
                    seenFields |= 256;
                    break;
                case 9:
                    batchCode = compositeDecoder.i(serialDescriptor, 9);
                    seenFields |= 512;
                    break;
                case 10:
                    cameraCheckType = (BatchType) compositeDecoder.f(serialDescriptor, 10, serializers[10], cameraCheckType);
                    seenFields |= 1024;
                    break;
                case 11:
                    duringSetup = compositeDecoder.w(serialDescriptor, 11);
                    seenFields |= 2048;
                    break;
                case 12:
                    barcodeCoordinates = (List) compositeDecoder.f(serialDescriptor, 12, serializers[12], barcodeCoordinates);
                    seenFields |= 4096;
                    break;
                case 13:
                    checkTime = (B8.d_2) compositeDecoder.f(serialDescriptor, 13, OffsetDateTimeSerializer.INSTANCE, checkTime);
                    seenFields |= 8192;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        compositeDecoder.b(serialDescriptor);
        return new CameraCheckWithMetadataRequest(seenFields, appId, appVersion, deviceIdentifier, osType, userId, valid, measurementResult, expectedConcentration, concentrationDelta, batchCode, cameraCheckType, duringSetup, barcodeCoordinates, checkTime);
    }
}
