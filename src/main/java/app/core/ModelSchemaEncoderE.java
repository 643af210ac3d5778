/*
 * Singleton ProviderScope whose static block builds the longest property chain of this group:
 * seven FieldTag entries, tags 1 to 7, all with the default zzff encoding. The chain is passed to
 * freezeProperties once, when the class initializes.
 */
package app.core;

import capture.SharedHelpers;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoding.EncoderContext;
import encoding.ProviderScope;

public final class ModelSchemaEncoderE implements ProviderScope {
    public static final ModelSchemaEncoderE INSTANCE = new ModelSchemaEncoderE();

    static {
        Class<FieldTag> firstKey = FieldTag.class;
        Class<FieldTag> secondKey = FieldTag.class;
        Class<FieldTag> thirdKey = FieldTag.class;
        Class<FieldTag> fourthKey = FieldTag.class;
        Class<FieldTag> fifthKey = FieldTag.class;
        Class<FieldTag> sixthKey = FieldTag.class;
        Class<FieldTag> seventhKey = FieldTag.class;
        zzff intEncoding = zzff.DEFAULT;
        // The nesting reads inside out. propertiesOf first wraps FieldTagValue(1), then each
        // enclosing nextProperty call takes the next tag, 2 through 7, in order, and each result
        // feeds the next propertiesOf. All seven key variables hold the same FieldTag class.
        SharedHelpers.freezeProperties(SharedHelpers.propertiesOf(seventhKey,
                SharedHelpers.nextProperty(SharedHelpers.propertiesOf(sixthKey,
                SharedHelpers.nextProperty(SharedHelpers.propertiesOf(fifthKey,
                SharedHelpers.nextProperty(SharedHelpers.propertiesOf(fourthKey,
                SharedHelpers.nextProperty(SharedHelpers.propertiesOf(thirdKey, SharedHelpers.nextProperty(SharedHelpers.propertiesOf(secondKey, SharedHelpers.nextProperty(SharedHelpers.propertiesOf(firstKey, new FieldTagValue(1, intEncoding)), 2, intEncoding)), 3, intEncoding)),
                4, intEncoding)), 5, intEncoding)), 6, intEncoding)), 7, intEncoding)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(obj);
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
