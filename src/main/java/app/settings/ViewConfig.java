/*
 * Reads four theme attributes and the display density from a Context once, at construction, and
 * keeps them in final fields. Unset attributes fall back to false or 0.
 */
package app.settings;

import app.core.MathHelper;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;

public final class ViewConfig {
    /**
     * Math.round(5.1) is 5, so SCALE is 5.
     */
    public static final int SCALE = (int) Math.round(5.1d);
    public final boolean enabled;
    public final float density;
    public final int margin;
    public final int radius;
    public final int spacing;

    public ViewConfig(Context context) {
        boolean enabledValue;
        int marginValue;
        int radiusValue;
        int spacingValue;
        // Theme attributes resolved from the context
        enabledValue = MathHelper.resolveBoolean(context, 2130969028, false);
        marginValue = MaterialAttributes.resolveInteger(context, 2130969027, 0);
        radiusValue = MaterialAttributes.resolveInteger(context, 2130969026, 0);
        spacingValue = MaterialAttributes.resolveInteger(context, 2130968887, 0);
        // Density is the display scale factor, e.g. 2.0 means one dp is two pixels; it is captured
        // once, so later changes are not seen.
        float f = context.getResources().getDisplayMetrics().density;
        this.enabled = enabledValue;
        this.margin = marginValue;
        this.radius = radiusValue;
        this.spacing = spacingValue;
        this.density = f;
    }
}
