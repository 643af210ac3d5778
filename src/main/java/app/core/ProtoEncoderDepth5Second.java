/*
 * A singleton provider. Initialising the class registers a Message descriptor nested five deep,
 * shaped like ProtoEncoderDepth5's. encode hands the value to p0_2.w and then casts the host to
 * EncoderContext. Both the registration and the encode steps repeat that class's code line for
 * line.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth5Second implements encoders.ProviderScope {
    /**
     * Referencing INSTANCE initialises the class. Because INSTANCE is assigned and then the static
     * block runs within that one initialisation, the registration is finished, once, before any
     * caller holds the singleton.
     */
    public static final ProtoEncoderDepth5Second INSTANCE = new ProtoEncoderDepth5Second();

    static {
        // The innermost Message holds FieldTag 1. Each of the four outer levels takes the Message
        // below it as a field, numbered 2, 3, 4 and 5 from inside out, each field using
        // zzff.DEFAULT. The outermost Message therefore has field 5.
        helpers.HashCombiner.register(
                helpers.HashCombiner.message(Message.class,
                        helpers.HashCombiner.field(
                                helpers.HashCombiner.message(Message.class,
                                        helpers.HashCombiner.field(
                                                helpers.HashCombiner.message(Message.class,
                                                        helpers.HashCombiner.field(
                                                                helpers.HashCombiner.message(Message.class,
                                                                        helpers.HashCombiner.field(
                                                                                helpers.HashCombiner.message(Message.class, new FieldTag(1, zzff.DEFAULT)),
                                                                                2, zzff.DEFAULT
                                                                        )
                                                                ),
                                                                3, zzff.DEFAULT
                                                        )
                                                ),
                                                4, zzff.DEFAULT
                                        )
                                ),
                                5, zzff.DEFAULT
                        )
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // A host that is not an EncoderContext raises ClassCastException, after p0_2.w has already
        // seen the value.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
