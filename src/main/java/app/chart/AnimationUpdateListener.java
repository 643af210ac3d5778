/*
 * Animator update callback whose kind picks both the cast of target and what the animated value
 * drives. Kind 1 feeds a Float into the progress of the ShapeDrawable held in the bottom sheet
 * behavior's field i. Kind 2 scrolls a TabLayout horizontally to an Integer offset. Any other kind
 * hands a Float to the TextInputLayout's j1.k.
 */
package app.chart;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.shape.ShapeDrawable;
import app.shape.ShapeState;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A target or animated value of the wrong type for the kind throws ClassCastException, for
        // example an Integer value under kind 1.
        switch (kind) {
            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ShapeDrawable shapeDrawable = bottomSheetBehavior.i;
                if (shapeDrawable != null) {
                    ShapeState shapeState = shapeDrawable.shapeState;
                    // Skipping an unchanged progress avoids marking the drawable dirty and
                    // invalidating it on every frame.
                    if (shapeState.progress != floatValue2) {
                        shapeState.progress = floatValue2;
                        shapeDrawable.dirty = true;
                        shapeDrawable.invalidateSelf();
                    }
                    return;
                }
                return;
            case 2:
                ((TabLayout) target).scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
            default:
                ((TextInputLayout) target).j1.k(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
