/*
 * Singleton encoder that writes the errorCode of an ErrorCodeHolder into an EncoderContext under
 * one field spec. That spec is built once in the static block, with tag 1 and the default zzff
 * encoding.
 */
package app.core;

import capture.SharedHelpers;

import com.google.android.gms.internal.mlkit_vision_barcode.zzff;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj;

import encoding.EncoderContext;
import encoding.FieldSpec;
import encoding.ProviderScope;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorCodeEncoder implements ProviderScope {

    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldSpec ERROR_CODE_FIELD;

    static {
        Class<FieldTag> tagKey = FieldTag.class;
        zzff intEncoding = zzff.DEFAULT;
        HashMap properties = SharedHelpers.propertiesOf(tagKey, new FieldTagValue(1, intEncoding));
        ERROR_CODE_FIELD = new FieldSpec("errorCode", SharedHelpers.readOnlyProperties(properties));
    }

    /**
     * The casts require an ErrorCodeHolder and an EncoderContext, or they throw
     * ClassCastException; an IOException from add propagates unchanged.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ErrorCodeHolder holder = (ErrorCodeHolder) obj;
        EncoderContext context = (EncoderContext) obj2;
        zzpj errorCode = holder.errorCode;
        context.add(ERROR_CODE_FIELD, errorCode);
    }
}
