/*
 * Builds and keeps the drawables behind a MaterialCardView: a background shape read from styled
 * attributes, a plain foreground shape, and a lazily built ripple layer stacked with the checked
 * icon. setShapeAppearance pushes one ShapeModel to the background, foreground and ripple shapes
 * so their outlines stay in step. updateForeground installs either the ripple layer or the plain
 * foreground shape, depending on whether the card or a duplicating ancestor is clickable. It wraps
 * the choice in insets that wrapWithInset derives from the shadow size and the corner geometry.
 * setCheckedState moves the checked icon's progress toward 0 or 1, either at once or through an
 * animator.
 */
package app.cardview;

import app.core.CornerStyle;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import animation.Interpolators;

import card.BaseCardView;
import card.CardBackground;

import com.google.android.material.card.MaterialCardView;

import listener.UpdateListener;

import model.HintQuestionBinding;

import motion.MotionTheme;

import res.Styleables;

import ripple.RippleStates;

import shape.CutCorner;
import shape.FixedCornerSize;
import shape.RoundedCorner;
import shape.ShapeDrawable;
import shape.ShapeModel;

public final class CardViewHelper {
    /**
     * Created only when SDK_INT is 28 or lower; on newer platforms this stays null.
     */
    public static final ColorDrawable compatBackground = (Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null);
    /**
     * About 0.7071; getCornerInset multiplies a corner radius by one minus this, about 0.2929.
     */
    public static final double cos45Degrees = Math.cos(Math.toRadians(45));
    public int contentPaddingBottom;
    public int contentPaddingLeft;
    public int contentPaddingRight;
    public int contentPaddingTop;
    public boolean dragged;
    public Drawable foregroundDrawable;
    public RippleDrawable rippleDrawable;
    public LayerDrawable layerDrawable;
    public final ShapeDrawable backgroundShape;
    public ShapeDrawable rippleShapeDrawable;
    public final ShapeDrawable foregroundShape;
    public final MaterialCardView cardView;
    public final Rect foregroundBounds = new Rect();
    public boolean checked = false;
    public Drawable checkedIcon;
    public final int uncheckedAnimationDuration;
    public final int checkedAnimationDuration;
    public ColorStateList checkedIconTint;
    public final TimeInterpolator checkedInterpolator;
    /**
     * Holds the animator from the last animated setCheckedState, which cancels it before starting
     * a new one.
     */
    public ValueAnimator checkedAnimator;
    /**
     * Runs from 0 for fully unchecked to 1 for fully checked; animations start from this value and
     * scale their duration by the distance left to travel.
     */
    public float checkedProgress = 0.0f;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    /**
     * Last model given to setShapeAppearance; getMaxInsetAmount reads its corner treatments and
     * getRippleLayer copies it into the ripple mask.
     */
    public ShapeModel shapeAppearanceModel;

    public CardViewHelper(MaterialCardView materialCardView, AttributeSet attributeSet) {
        this.cardView = materialCardView;
        backgroundShape = new ShapeDrawable(
                materialCardView.getContext(),
                attributeSet,
                2130969400,
                2132083846
        );
        backgroundShape.initOverlay(materialCardView.getContext());
        backgroundShape.initDefaults();
        // Starts from a builder over the background's current model, so only the corner sizes
        // changed below differ from the themed shape.
        HintQuestionBinding concentrationExtra = backgroundShape.state.shapeModel.toBuilder();
        TypedArray styledAttributes =
                materialCardView.getContext().obtainStyledAttributes(
                        attributeSet,
                        Styleables.CARD_VIEW,
                        2130969400,
                        2132082989
                );
        // When attribute index 3 is present, its single dimension replaces all four corner sizes,
        // giving every corner the same fixed size.
        if (styledAttributes.hasValue(3)) {
            float dimension = styledAttributes.getDimension(3, 0.0f);
            concentrationExtra.topLeftSize = new FixedCornerSize(dimension);
            concentrationExtra.topRightSize = new FixedCornerSize(dimension);
            concentrationExtra.bottomRightSize = new FixedCornerSize(dimension);
            concentrationExtra.bottomLeftSize = new FixedCornerSize(dimension);
        }
        // Must be assigned before setShapeAppearance runs, because that method skips a null
        // foreground shape, which would leave it without the model.
        foregroundShape = new ShapeDrawable();
        setShapeAppearance(concentrationExtra.build());
        // Theme lookups fall back to Interpolators.DEFAULT and to 300 ms for both the checking and
        // unchecking durations.
        checkedInterpolator = MotionTheme.resolveInterpolator(
                cardView.getContext(),
                2130969489,
                Interpolators.DEFAULT
        );
        checkedAnimationDuration = MotionTheme.resolveDuration(
                cardView.getContext(),
                2130969479,
                300
        );
        uncheckedAnimationDuration = MotionTheme.resolveDuration(
                cardView.getContext(),
                2130969478,
                300
        );
        // Recycled only after every read from the typed array is finished.
        styledAttributes.recycle();
    }

    /**
     * Returns how far, on each axis, the corner's 45° point lies from the bounding corner, so
     * content inset by this amount clears the corner; treatments other than the two handled here
     * give 0.
     */
    public static float getCornerInset(CornerStyle cornerTreatment, float cornerSize) {
        if (cornerTreatment instanceof RoundedCorner) {
            // A rounded corner of radius 16 gives (1 − 0.7071) × 16 ≈ 4.69.
            return (float)((1.0 - cos45Degrees) * (double) cornerSize);
        } else if (cornerTreatment instanceof CutCorner) {
            // A cut corner's diagonal passes its midpoint at half the size, so a 16 cut gives 8.
            return cornerSize / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Takes the largest per-corner inset, so one uniform inset clears every corner. For example,
     * rounded corners of 8, 8, 16 and 16 give max(2.34, 2.34, 4.69, 4.69) = 4.69. The top-left
     * size comes from the drawable's helper; the other three are resolved against the drawable's
     * current bounds.
     */
    public final float getMaxInsetAmount() {
        CornerStyle cornerTopLeft = this.shapeAppearanceModel.topLeftCorner;
        ShapeDrawable shapeDrawable = this.backgroundShape;
        return Math.max(
                Math.max(
                        getCornerInset(cornerTopLeft, shapeDrawable.getTopLeftCornerSize()),
                        getCornerInset(
                                this.shapeAppearanceModel.topRightCorner,
                                shapeDrawable.state.shapeModel.topRightSize.getSize(shapeDrawable.getBoundsRect())
                        )
                ), Math.max(
                        getCornerInset(
                                this.shapeAppearanceModel.bottomRightCorner,
                                shapeDrawable.state.shapeModel.bottomRightSize.getSize(shapeDrawable.getBoundsRect())
                        ),
                        getCornerInset(
                                this.shapeAppearanceModel.bottomLeftCorner,
                                shapeDrawable.state.shapeModel.bottomLeftSize.getSize(shapeDrawable.getBoundsRect())
                        )
                )
        );
    }

    /**
     * Builds the ripple and its layer once and then returns the cached layer, so later changes to
     * rippleColor or checkedIcon do not reach a layer that already exists.
     */
    public final LayerDrawable getRippleLayer() {
        if (this.rippleDrawable == null) {
            int[] rippleStates = RippleStates.STATE_SET;
            this.rippleShapeDrawable = new ShapeDrawable(this.shapeAppearanceModel);
            // The ripple has no content drawable; the shape drawable acts as its mask, so the
            // ripple follows the card's outline.
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShapeDrawable);
        }
        if (this.layerDrawable == null) {
            // Layer order is ripple, then foreground shape, then checked icon on top.
            this.layerDrawable = new LayerDrawable(new Drawable[]{
                    this.rippleDrawable,
                    this.foregroundShape,
                    this.checkedIcon
            });
            // Tags the checked-icon layer at index 2 with an id, so it can be looked up later
            // without relying on its position.
            this.layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.layerDrawable;
    }

    /**
     * Pads a drawable inward only when the card uses compat padding; otherwise all insets are 0.
     */
    public final NoPaddingInsetDrawable wrapWithInset(Drawable drawable) {
        int verticalInset;
        int horizontalInset;
        BaseCardView cardView;
        cardView = this.cardView;
        if (cardView.useCompatPadding) {
            // Vertical inset is ceil(shadowSize × 1.5 + corner inset). With a shadow of 4 and a
            // corner inset of 4.69, this is ceil(10.69) = 11.
            verticalInset = (int) Math.ceil(
                    ((CardBackground) cardView.impl.background).shadowSize * 1.5F + (this.shouldAddInset() ? getMaxInsetAmount() : 0.0F)
            );
            // Horizontal inset is ceil(shadowSize + corner inset). With the same numbers,
            // ceil(8.69) = 9.
            horizontalInset = (int) Math.ceil(
                    (((CardBackground) cardView.impl.background).shadowSize + (
                            this.shouldAddInset() ? getMaxInsetAmount() : 0.0F
                    ))
            );
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }
        // The arguments run left, top, right, bottom, so the horizontal value pads the sides and
        // the vertical value pads the top and bottom.
        return new NoPaddingInsetDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    /**
     * Does nothing when there is no checked icon. The checked field is left unchanged here.
     */
    public final void setCheckedState(boolean checked, boolean animated) {
        Drawable drawable = this.checkedIcon;
        if (drawable != null) {
            float targetProgress = 1.0f;
            float durationFraction = 0f;
            // Animates from the current progress to the target, so reversing midway continues from
            // where the icon is rather than jumping.
            if (animated) {
                if (!checked) {
                    targetProgress = 0.0f;
                }
                // The duration scales with the remaining distance. With progress at 0.4, checking
                // takes 0.6 × 300 = 180 ms, and unchecking takes 0.4 × the unchecked duration.
                if (checked) {
                    durationFraction = 1.0f - this.checkedProgress;
                } else {
                    durationFraction = this.checkedProgress;
                }
                ValueAnimator valueAnimator = this.checkedAnimator;
                // Cancels any running animator first, so two animators never drive the progress at
                // once.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    this.checkedAnimator = null;
                }
                this.checkedAnimator = ValueAnimator.ofFloat(this.checkedProgress, targetProgress);
                this.checkedAnimator.addUpdateListener(
                        new UpdateListener(
                                1,
                                this
                        )
                );
                this.checkedAnimator.setInterpolator(this.checkedInterpolator);
                this.checkedAnimator.setDuration((long) (durationFraction * (float) (checked ? this.checkedAnimationDuration : this.uncheckedAnimationDuration)));
                this.checkedAnimator.start();
            } else {
                // Without animation, the icon's alpha and the progress jump straight to their end
                // values: 255 and 1 when checked, 0 and 0 when unchecked.
                drawable.setAlpha(checked ? 255 : 0);
                if (checked) {
                    durationFraction = 1.0f;
                }
                this.checkedProgress = durationFraction;
            }
        }
    }

    /**
     * The ripple shape is null until getRippleLayer first runs, and it copies this model when it
     * is created.
     */
    public final void setShapeAppearance(ShapeModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        ShapeDrawable shapeDrawable = this.backgroundShape;
        shapeDrawable.setShapeModel(shapeAppearanceModel);
        // Shapes that are not plain round rects are flagged to draw as a path.
        shapeDrawable.drawAsPath = !shapeDrawable.isRoundRect();
        ShapeDrawable foreground = this.foregroundShape;
        if (foreground != null) {
            foreground.setShapeModel(shapeAppearanceModel);
        }
        ShapeDrawable rippleShape = this.rippleShapeDrawable;
        if (rippleShape != null) {
            rippleShape.setShapeModel(shapeAppearanceModel);
        }
    }

    /**
     * All three must hold: corner-overlap prevention, a round-rect background and compat padding;
     * if any is false, wrapWithInset adds no corner inset.
     */
    public final boolean shouldAddInset() {
        BaseCardView materialCardView = this.cardView;
        return materialCardView.preventCornerOverlap && this.backgroundShape.isRoundRect() && materialCardView.useCompatPadding;
    }

    /**
     * @return Whether the card, or the nearest ancestor whose state it duplicates, is clickable.
     */
    public final boolean isClickableHierarchy() {
        View materialCardView = this.cardView;
        if (materialCardView.isClickable()) {
            return true;
        } else {
            // Climbs while the current view duplicates its parent's state, stopping at the first
            // view that does not or whose parent is not a View; the final check reads that view's
            // clickability.
            while (materialCardView.isDuplicateParentStateEnabled()) {
                if (materialCardView.getParent() instanceof View) {
                    materialCardView = (View) materialCardView.getParent();
                } else {
                    break;
                }
            }

            return materialCardView.isClickable();
        }
    }

    /**
     * Non-clickable cards get the plain foreground shape; clickable ones get the ripple layer.
     */
    public final void updateForeground() {
        Drawable previous = this.foregroundDrawable;
        Drawable drawable;
        if (isClickableHierarchy()) {
            drawable = this.getRippleLayer();
        } else {
            drawable = this.foregroundShape;
        }
        this.foregroundDrawable = drawable;
        // Reinstalls only when the chosen drawable changed, so repeated calls leave the installed
        // foreground alone.
        if (previous != drawable) {
            // On API 23 and above, an existing inset foreground has its inner drawable swapped,
            // which keeps its insets; otherwise a freshly inset wrapper is set.
            if (Build.VERSION.SDK_INT >= 23 && this.cardView.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) this.cardView.getForeground()).setDrawable(drawable);
            } else {
                this.cardView.setForeground(wrapWithInset(drawable));
            }
        }
    }
}
