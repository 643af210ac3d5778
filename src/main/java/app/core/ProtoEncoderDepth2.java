/*
 * A singleton provider. Initialising the class registers a two-level HashCombiner descriptor for
 * Message. encode passes the value to p0_2.w and then casts the host to EncoderContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth2 implements encoders.ProviderScope {
    public static final ProtoEncoderDepth2 INSTANCE = new ProtoEncoderDepth2();

    static {
        // The inner Message holds FieldTag 1 and is wrapped as field 2 of the outer Message, both
        // with zzff.DEFAULT.
        helpers.HashCombiner.register(
                helpers.HashCombiner.message(Message.class,
                        helpers.HashCombiner.field(
                                helpers.HashCombiner.message(Message.class, new FieldTag(1, zzff.DEFAULT)),
                                2, zzff.DEFAULT
                        )
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
