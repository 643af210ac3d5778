/*
 * Singleton ProviderScope whose static block builds a property chain for three FieldTag entries,
 * tags 1 to 3, each with the default zzff encoding, and passes it to freezeProperties.
 */
package app.core;

import capture.SharedHelpers;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;

import encoding.EncoderContext;
import encoding.ProviderScope;

public final class ModelSchemaEncoderD implements ProviderScope {
    public static final ModelSchemaEncoderD INSTANCE = new ModelSchemaEncoderD();

    static {
        Class<FieldTag> firstKey = FieldTag.class;
        Class<FieldTag> secondKey = FieldTag.class;
        Class<FieldTag> thirdKey = FieldTag.class;
        zzff intEncoding = zzff.DEFAULT;
        // Innermost calls run first: FieldTagValue(1) is built, then nextProperty receives 2 and
        // then 3. Each key variable is the same FieldTag class.
        SharedHelpers.freezeProperties(SharedHelpers.propertiesOf(thirdKey, SharedHelpers.nextProperty(SharedHelpers.propertiesOf(secondKey, SharedHelpers.nextProperty(SharedHelpers.propertiesOf(firstKey, new FieldTagValue(1, intEncoding)), 2, intEncoding)), 3, intEncoding)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2.w(obj);
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
