/*
 * A singleton provider. On class initialisation it registers a Message descriptor nested four
 * deep, the same shape as ProtoEncoderDepth4's. encode passes the value to p0_2.w and casts the
 * host to EncoderContext.
 */
package app.core;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

public final class ProtoEncoderDepth4Third implements encoders.ProviderScope {
    /**
     * Touching INSTANCE initialises the class, so the registration has already run once whenever
     * the singleton is in use.
     */
    public static final ProtoEncoderDepth4Third INSTANCE = new ProtoEncoderDepth4Third();

    static {
        // Inside out: FieldTag 1 sits in the innermost Message. The levels above wrap it as fields
        // 2, 3 and 4 in turn, all with zzff.DEFAULT.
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
        // A host of any other type raises ClassCastException here.
        final encoders.EncoderContext context = (encoders.EncoderContext) serviceHost;
        throw null;
    }
}
