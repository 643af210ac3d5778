/*
 * Sets a floating action button's final visibility when an animation ends: VISIBLE if the stored
 * alpha rises from start to end, INVISIBLE otherwise, including when the two values are equal. The
 * start and repeat callbacks do nothing.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabVisibilityAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final float startAlpha;
    public final float endAlpha;

    public FabVisibilityAnimationListener(FloatingActionButton view, float startAlpha, float endAlpha) {
        this.view = view;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // For example, 0 to 1 ends VISIBLE, while 1 to 0 ends INVISIBLE, which keeps the button's
        // layout space.
        int i = startAlpha < endAlpha ? View.VISIBLE : View.INVISIBLE;
        view.setVisibility(i);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
