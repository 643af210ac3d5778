/*
 * Static forwards for Java callers: two names for Kotlin's rounding of a float to an Int, and two
 * theme-attribute lookups through Material's MaterialAttributes.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

import kotlin.math.MathKt;

/**
 * The rounding and theme-attribute helpers that the app's classes call as MathHelper. The
 * top-level functions of MathHelper.kt do the same under other names, but that file reads library
 * internals and stays out of the build, so these hand on to Kotlin's roundToInt
 * and Material's MaterialAttributes.
 */
public final class MathHelper {
    private MathHelper() {
    }

    /**
     * Ties round toward positive infinity (2.5f gives 3, -2.5f gives -2), values beyond Int's
     * range clamp to its limits, and NaN throws IllegalArgumentException.
     */
    public static int roundToInt(float f) {
        return MathKt.roundToInt(f);
    }

    /**
     * Makes the same call as roundToInt, so the results always match.
     */
    public static int round(float f) {
        return MathKt.roundToInt(f);
    }

    public static TypedValue resolve(Context context, int attributeResId) {
        return MaterialAttributes.resolve(context, attributeResId);
    }

    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        // defaultValue is returned when the theme does not define the attribute.
        return MaterialAttributes.resolveBoolean(context, attributeResId, defaultValue);
    }
}
