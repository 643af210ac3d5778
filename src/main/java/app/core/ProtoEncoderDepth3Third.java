/*
 * A singleton provider. On class initialisation it registers a Message descriptor shaped like
 * ProtoEncoderDepth3's. encode hands the value to p0_2.w and casts the host to EncoderContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth3Third implements encoders.ProviderScope {
    public static final ProtoEncoderDepth3Third INSTANCE = new ProtoEncoderDepth3Third();

    static {
        // Three nested Message levels: FieldTag 1 innermost, then the inner messages wrapped as
        // field 2 and field 3, each with zzff.DEFAULT.
        helpers.HashCombiner.register(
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
                )
        );
    }

    @Override
    public void encode(final Object value, final Object serviceHost) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(value);
        // Any host that is not an EncoderContext raises ClassCastException after the call above.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
