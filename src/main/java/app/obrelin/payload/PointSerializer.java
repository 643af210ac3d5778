package app.obrelin.payload;

import E8.g_2;

import G8.E_2;
import G8.L_2;
import G8.d0_2;

import Z2.h_2;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PointSerializer implements E_2 {
    public static final PointSerializer INSTANCE = new PointSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.gallalor.obrelin.payload.Point", INSTANCE, 2);
        serialDescriptor.addElement("", false);
        serialDescriptor.addElement("", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final D8.b_2[] typeParametersSerializers() {
        return d0_2.b;
    }

    @Override
    public final g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final D8.b_2[] childSerializers() {
        L_2 intSerializer = L_2.a;
        return new D8.b_2[]{intSerializer, intSerializer};
    }

    @Override
    public final void serialize(F8.d_2 encoder, Object obj) {
        Point point = (Point) obj;
        h_2.n("encoder", encoder);
        h_2.n("value", point);
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        F8.b_2 compositeEncoder = encoder.d(serialDescriptor);
        compositeEncoder.l(0, point.x, serialDescriptor);
        compositeEncoder.l(1, point.y, serialDescriptor);
        compositeEncoder.b(serialDescriptor);
    }

    @Override
    public final Object deserialize(F8.c_2 decoder) {
        h_2.n("decoder", decoder);
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        F8.a_2 compositeDecoder = decoder.d(serialDescriptor);
        int seenFields = 0;
        compositeDecoder.m();
        int x = 0;
        int y = 0;
        boolean reading = true;
        while (reading) {
            int index = compositeDecoder.n(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                x = compositeDecoder.A(serialDescriptor, 0);
                seenFields |= 1;
            } else {
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                y = compositeDecoder.A(serialDescriptor, 1);
                seenFields |= 2;
            }
        }
        compositeDecoder.b(serialDescriptor);
        return new Point(seenFields, x, y);
    }
}
