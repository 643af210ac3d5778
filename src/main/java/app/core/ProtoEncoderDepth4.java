/*
 * A singleton provider. Initialising the class registers a four-level HashCombiner descriptor for
 * Message. encode hands the value to p0_2.w and casts the host to EncoderContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth4 implements encoders.ProviderScope {
    /**
     * INSTANCE is assigned before the static block runs. Both happen during class initialisation,
     * so no outside code sees the singleton before the registration.
     */
    public static final ProtoEncoderDepth4 INSTANCE = new ProtoEncoderDepth4();

    static {
        // Read inside out: the innermost Message holds FieldTag 1. Each wrapping level adds the
        // previous Message as a field numbered 2, then 3, and finally 4 on the outermost Message,
        // every field with zzff.DEFAULT.
        helpers.HashCombiner.register(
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
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // A host of any other type raises ClassCastException here, after p0_2.w has seen the
        // value.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
