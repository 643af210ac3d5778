/*
 * A singleton provider, the deepest of these encoders. Initialising the class registers a
 * seven-level HashCombiner descriptor for Message. encode hands the value to p0_2.w and then casts
 * the host to EncoderContext. The descriptor is built with the same inside-out pattern as
 * ProtoEncoderDepth6, plus one more wrapping level.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth7 implements encoders.ProviderScope {
    /**
     * Class initialisation assigns INSTANCE and then runs the static block below. Any code that
     * reads INSTANCE therefore triggers the registration first, and the registration runs only
     * once per class loader, whichever thread gets there first.
     */
    public static final ProtoEncoderDepth7 INSTANCE = new ProtoEncoderDepth7();

    static {
        // Built inside out: FieldTag 1 is the content of the innermost Message. Six wrapping
        // levels follow, each taking the Message beneath it as a field numbered 2, 3, 4, 5, 6 and
        // finally 7 on the outermost Message. Every field uses zzff.DEFAULT, so there are seven
        // Message levels in all. Each nesting depth pairs with exactly one field number, so moving
        // a number changes which level it tags. If anything here throws, the first use of the
        // class fails with ExceptionInInitializerError and later uses with NoClassDefFoundError.
        helpers.HashCombiner.register(
                helpers.HashCombiner.message(Message.class,
                        helpers.HashCombiner.field(
                                helpers.HashCombiner.message(Message.class,
                                        helpers.HashCombiner.field(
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
                                                ),
                                                6, zzff.DEFAULT
                                        )
                                ),
                                7, zzff.DEFAULT
                        )
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // A host of any other type raises ClassCastException here, after p0_2.w has already
        // received the value.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
