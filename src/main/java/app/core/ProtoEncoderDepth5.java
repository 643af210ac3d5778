/*
 * A singleton provider. Initialising the class registers a five-level HashCombiner descriptor for
 * Message. encode passes the value to p0_2.w and then casts the host to EncoderContext. The
 * nesting follows the same pattern as the shallower encoders, with one more wrapping level than
 * ProtoEncoderDepth4.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth5 implements encoders.ProviderScope {
    /**
     * INSTANCE is assigned first and the static block runs next, both during class initialisation.
     * So any code reading INSTANCE finds the registration already done, and done only once per
     * class loader.
     */
    public static final ProtoEncoderDepth5 INSTANCE = new ProtoEncoderDepth5();

    static {
        // Built inside out: the innermost Message holds FieldTag 1. The next four levels each wrap
        // the previous Message as a field numbered 2, 3, 4 and then 5 on the outermost Message,
        // every field using zzff.DEFAULT. Five Message levels in all.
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
        // received the value.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
