package app.core;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;
import com.google.zxing.common.detector.MathUtils;

import kotlin.math.MathKt;

/**
 * The rounding and theme-attribute helpers that the app's classes call as MathHelper. The
 * top-level functions of MathHelper.kt do the same under other names, but that file reads library
 * internals and stays out of the build, so these hand on to Kotlin's roundToInt, ZXing's MathUtils
 * and Material's MaterialAttributes.
 */
public final class MathHelper {
    private MathHelper() {
    }

    public static int roundHalfAwayFromZero(float d) {
        return MathUtils.round(d);
    }

    public static int roundToInt(float f) {
        return MathKt.roundToInt(f);
    }

    public static int round(float f) {
        return MathKt.roundToInt(f);
    }

    public static TypedValue resolve(Context context, int attributeResId) {
        return MaterialAttributes.resolve(context, attributeResId);
    }

    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        return MaterialAttributes.resolveBoolean(context, attributeResId, defaultValue);
    }

    public static TypedValue resolveOrThrow(int attributeResId, Context context, String name) {
        TypedValue value = MaterialAttributes.resolve(context, attributeResId);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", name, context.getResources().getResourceName(attributeResId)));
        }
        return value;
    }
}
