/*
 * Builds and maintains the layered background drawable of a MaterialButton. updateDrawables
 * composes a tinted background shape, an overlay shape and a ripple mask, applies the inset
 * fields, and stores the result in layerDrawable. The layer getters reach back into that structure
 * by index, so they return null until updateDrawables has run. setShapeAppearance either rebuilds
 * everything while keeping the button's padding, or pushes the new shape into the existing layers
 * in place.
 */
package app.material.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import app.di.SafeParcelReader;

import drawables.DrawableTint;

import ripple.RippleColors;
import ripple.RippleCompatDrawable;

import shape.ShapeAppearance;
import shape.ShapeDrawable;
import shape.ShapeState;
import shape.Shapeable;

import java.util.WeakHashMap;

import views.ContentReceiver;
import views.ViewPaddingHelper;

public final class MaterialButtonHelper {
    /**
     * Set to true in the static block, so updateDrawables takes the RippleDrawable path and the
     * getters unwrap the InsetDrawable.
     */
    public static final boolean HAS_INSET_LAYERS;
    /**
     * True on API level 22 and below. There setShapeAppearance rebuilds the drawables instead of
     * reshaping the layers, unless hasCompatPadding is set.
     */
    public static final boolean IS_PRE_LOLLIPOP_MR1;

    public final MaterialButton button;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList fillColor;
    public ColorStateList rippleColor;
    public Drawable rippleMask;
    public LayerDrawable layerDrawable;
    public ShapeAppearance shapeAppearance;
    public boolean useElevationOverlay = false;
    public boolean hasCompatPadding = false;
    public boolean hasStroke;
    public boolean visible = true;

    static {
        final int api = Build.VERSION.SDK_INT;
        HAS_INSET_LAYERS = true;
        IS_PRE_LOLLIPOP_MR1 = api <= 22;
    }

    public MaterialButtonHelper(MaterialButton button, ShapeAppearance shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * In both layouts built by updateDrawables this resolves to rippleMask. A RippleDrawable with
     * content and mask has two layers, so index 1 is used; the compat LayerDrawable has three, so
     * index 2 is used.
     */
    public final Shapeable getStrokeLayer() {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (layerDrawable.getNumberOfLayers() > 2) {
                return (Shapeable) layerDrawable.getDrawable(2);
            }
            return (Shapeable) layerDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Index 0 is the overlay shape and index 1 the tinted background, in the order updateDrawables
     * lists them. With inset layers the pair sits inside the InsetDrawable that forms the ripple's
     * first layer.
     */
    public final ShapeDrawable getBackgroundLayer(boolean forRipple) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            if (HAS_INSET_LAYERS) {
                return (ShapeDrawable) ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0))
                        .getDrawable())
                        .getDrawable(!forRipple ? 1 : 0);
            } else {
                return (ShapeDrawable) layerDrawable.getDrawable(!forRipple ? 1 : 0);
            }
        }
        return null;
    }

    public final void setShapeAppearance(ShapeAppearance shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (IS_PRE_LOLLIPOP_MR1 && !hasCompatPadding) {
            // Rebuilding the background resets the padding, so it is saved and restored
            final WeakHashMap viewTags = ContentReceiver.viewMap;
            final View view = this.button;
            final int paddingStart = ViewPaddingHelper.getPaddingStart(view);
            final int paddingTop = view.getPaddingTop();
            final int paddingEnd = ViewPaddingHelper.getPaddingEnd(view);
            final int paddingBottom = view.getPaddingBottom();
            updateDrawables();
            ViewPaddingHelper.setPaddingRelative(view, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Before updateDrawables has run, each getter returns null, so only the stored field
            // changes.
            if (getBackgroundLayer(false) != null) {
                getBackgroundLayer(false).setShapeAppearance(shapeAppearance);
            }
            if (getBackgroundLayer(true) != null) {
                getBackgroundLayer(true).setShapeAppearance(shapeAppearance);
            }
            if (getStrokeLayer() != null) {
                getStrokeLayer().setShapeAppearance(shapeAppearance);
            }
        }
    }

    public final void updateDrawables() {
        final ShapeDrawable backgroundDrawable = new ShapeDrawable(shapeAppearance);
        backgroundDrawable.initElevationOverlay(button.getContext());
        DrawableTint.setTintList(backgroundDrawable, backgroundTint);
        if (tintMode != null) {
            DrawableTint.setTintMode(backgroundDrawable, tintMode);
        }
        // The cornerRadius field is copied into the state's strokeWidth, and invalidateSelf
        // requests a redraw with it.
        backgroundDrawable.state.strokeWidth = cornerRadius;
        backgroundDrawable.invalidateSelf();
        final ShapeState backgroundState = backgroundDrawable.state;
        // The lists are compared by reference. onStateChange runs only when a different list
        // object is assigned, which refreshes the drawable for its current state.
        if (backgroundState.strokeColor != fillColor) {
            backgroundState.strokeColor = fillColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        final ShapeDrawable rippleDrawable = new ShapeDrawable(shapeAppearance);
        rippleDrawable.setTint(0);
        // A tint of 0 is fully transparent. overlayColor stays 0 unless useElevationOverlay is
        // set; in that case it is read for the button through SafeParcelReader.getColor.
        final int overlayColor = !useElevationOverlay ? 0
                : SafeParcelReader.getColor(button, 2130968887);
        rippleDrawable.state.strokeWidth = cornerRadius;
        rippleDrawable.invalidateSelf();
        final ColorStateList overlayColors = ColorStateList.valueOf(overlayColor);
        final ShapeState rippleState = rippleDrawable.state;
        if (rippleState.strokeColor != overlayColors) {
            rippleState.strokeColor = overlayColors;
            rippleDrawable.onStateChange(rippleDrawable.getState());
        }

        final Drawable rippleDrawableCompatFinal;
        if (HAS_INSET_LAYERS) {
            rippleMask = new ShapeDrawable(shapeAppearance);
            // A tint of -1 has every ARGB bit set, which is opaque white, so the mask covers the
            // whole shape.
            DrawableTint.setTint(rippleMask, -1);
            final RippleDrawable ripple = new RippleDrawable
                    (RippleColors.sanitize(rippleColor),
                            new InsetDrawable(new LayerDrawable(new Drawable[]{rippleDrawable, backgroundDrawable}),
                                    insetLeft, insetTop, insetRight, insetBottom),
                            rippleMask);
            rippleDrawableCompatFinal = ripple;
            // The RippleDrawable is both the root layer list and the drawable passed to the
            // button.
            layerDrawable = ripple;
        } else {
            rippleMask = new RippleCompatDrawable(shapeAppearance);
            DrawableTint.setTintList(rippleMask, RippleColors.sanitize(rippleColor));
            // Without inset layers, the mask becomes a third layer and the inset wraps the whole
            // list instead.
            layerDrawable = new LayerDrawable(new Drawable[]{rippleDrawable, backgroundDrawable,
                    rippleMask});
            rippleDrawableCompatFinal = (new InsetDrawable(layerDrawable, insetLeft,
                    insetTop, insetRight, insetBottom));
        }
        button.g(rippleDrawableCompatFinal);
        // This must follow the assignment of layerDrawable, because the getter reads it. The
        // background then takes strokeWidth as its elevation, along with the button's current
        // drawable state.
        final ShapeDrawable drawable1 = getBackgroundLayer(false);
        if (drawable1 != null) {
            drawable1.setElevation(strokeWidth);
            drawable1.setState(button.getDrawableState());
        }
    }
}
