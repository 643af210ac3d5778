/*
 * Converts SharedPoint to and from any kotlinx.serialization format as a structure of two int
 * elements, x at index 0 and y at index 1. Deserialize reads elements in whatever order the
 * decoder reports them and records which arrived in a bit mask. It passes that mask to the
 * SharedPoint constructor, which sets absent fields to 0. Serialize writes an element only when it
 * is non-zero or the encoder asks for defaults, so zeros may be left out and are then restored on
 * reading.
 */
package app.barcode;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;

public final class SharedPointSerializer implements GeneratedSerializer {
    /**
     * INSTANCE has to exist before the descriptor is built, because the descriptor constructor
     * takes it; the static block keeps that order.
     */
    public static final SharedPointSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        INSTANCE = new SharedPointSerializer();
        // The element count of 2 must match the two addElement calls below and the indices 0 and 1
        // used in deserialize and serialize.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.gallalor.appsshared.utils.barcode.SharedPoint", INSTANCE, 2);
        // The true flag marks the element as optional, so input with x or y missing is accepted
        // and that field decodes as 0.
        serialDescriptor.addElement("x", true);
        serialDescriptor.addElement("y", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor descriptor = SharedPointSerializer.descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        boolean reading = true;
        // Its result is not used, so decoding always goes through the decodeElementIndex loop
        // below, which copes with elements in any order.
        beginStructure.decodeSequentially();
        int x = 0;
        int y = 0;
        int seen = 0;
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor);
            // -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index other than 0 or 1
            // raises UnknownFieldException.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    y = beginStructure.decodeIntElement(descriptor, 1);
                    // Setting bit 2 makes the constructor keep y; input holding only y = 4 leaves
                    // seen = 2 and yields (0, 4).
                    seen |= 2;
                } else {
                    x = beginStructure.decodeIntElement(descriptor, 0);
                    seen |= 1;
                }
            } else {
                reading = false;
            }
        }
        beginStructure.endStructure(descriptor);
        return new SharedPoint(seen, x, y);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SharedPoint sharedPoint = (SharedPoint) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(sharedPoint, "value");
        PluginGeneratedSerialDescriptor descriptor = SharedPointSerializer.descriptor;
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
        // With default encoding off, the point (0, 7) writes only y, and reading it back restores
        // x to 0.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || sharedPoint.x != 0) {
            beginStructure.encodeIntElement(descriptor, 0, sharedPoint.x);
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || sharedPoint.y != 0) {
            beginStructure.encodeIntElement(descriptor, 1, sharedPoint.y);
        }
        beginStructure.endStructure(descriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return SharedPointSerializer.descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // The order matches the element indices: x first, then y.
        return new KSerializer[]{intSerializer, intSerializer};
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Empty because SharedPoint has no type parameters.
        KSerializer[] serializers = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        return serializers;
    }
}
