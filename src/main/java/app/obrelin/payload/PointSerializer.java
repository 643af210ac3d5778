/*
 * Converts Point to and from kotlinx.serialization formats as two required int elements, x at
 * index 0 and y at index 1. serialize always writes both. deserialize reads them in any order,
 * records each in a two-bit mask and lets Point's checking constructor reject input that lacks
 * either one.
 */
package app.obrelin.payload;


import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PointSerializer implements GeneratedSerializer {
    /**
     * Must come before the static block, which builds the descriptor with this instance.
     */
    public static final PointSerializer INSTANCE = new PointSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.gallalor.obrelin.payload.Point", INSTANCE, 2);
        // The order of addElement calls fixes the indices used in serialize and deserialize, and
        // false marks each element as required.
        serialDescriptor.addElement("x", false);
        serialDescriptor.addElement("y", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // One int serializer per element, x then y, in index order.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer};
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Point point = (Point) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(point, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        compositeEncoder.encodeIntElement(serialDescriptor, 0, point.x);
        compositeEncoder.encodeIntElement(serialDescriptor, 1, point.y);
        compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        // Value 1 marks x and 2 marks y. An input holding only x ends with mask 1, and since 1 & 3
        // is not 3, the Point constructor reports y missing.
        int seenFields = 0;
        compositeDecoder.decodeSequentially();
        int x = 0;
        int y = 0;
        boolean reading = true;
        while (reading) {
            // -1 ends the loop, and a repeated x or y simply overwrites the earlier value.
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                x = compositeDecoder.decodeIntElement(serialDescriptor, 0);
                seenFields |= 1;
            } else {
                // Any index other than -1, 0 or 1 is not in the descriptor and raises
                // UnknownFieldException.
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                y = compositeDecoder.decodeIntElement(serialDescriptor, 1);
                seenFields |= 2;
            }
        }
        compositeDecoder.endStructure(serialDescriptor);
        return new Point(seenFields, x, y);
    }
}
