/*
 * A singleton provider. Initialising the class registers one HashCombiner message descriptor for
 * Message holding FieldTag 1 with zzff.DEFAULT. encode passes the value to p0_2.w and then casts
 * the host to EncoderContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth1 implements encoders.ProviderScope {
    public static final ProtoEncoderDepth1 INSTANCE = new ProtoEncoderDepth1();

    static {
        helpers.HashCombiner.register(
                helpers.HashCombiner.message(Message.class, new FieldTag(1, zzff.DEFAULT))
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // A host of any other type raises ClassCastException here.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
