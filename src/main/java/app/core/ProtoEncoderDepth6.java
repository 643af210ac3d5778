/*
 * A singleton provider. Initialising the class registers a six-level HashCombiner descriptor for
 * Message. encode passes the value to p0_2.w and then casts the host to EncoderContext. The
 * registration follows the same inside-out nesting as the shallower encoders, one level deeper
 * than ProtoEncoderDepth5.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth6 implements encoders.ProviderScope {
    /**
     * INSTANCE is assigned first and the static block runs second, both within class
     * initialisation. So the singleton is never visible to outside code before the registration
     * has completed, and the registration runs once per class loader.
     */
    public static final ProtoEncoderDepth6 INSTANCE = new ProtoEncoderDepth6();

    static {
        // Read inside out: the innermost Message holds FieldTag 1. The five levels around it each
        // wrap the Message below as a field, numbered 2, 3, 4, 5 and finally 6 on the outermost
        // Message, and every field uses zzff.DEFAULT, giving six Message levels. Changing one
        // number alters only the field at that depth. An exception thrown here surfaces as
        // ExceptionInInitializerError on first use of the class, and any later use then fails with
        // NoClassDefFoundError.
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
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // A host that is not an EncoderContext raises ClassCastException, after the value has
        // already been passed to p0_2.w.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
