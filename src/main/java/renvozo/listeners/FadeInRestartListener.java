/*
 * When an Animator ends, fades the given ImageView in over 300 ms, from fully transparent to
 * opaque, after bringing it in front of its siblings. Mode 0 and every other mode build the same
 * animation and differ only in the index handed to VisibilityAnimationListener. Both of those
 * indexes (0 and 2) leave the view VISIBLE when the fade ends. Cancel, repeat and start events do
 * nothing.
 */
package renvozo.listeners;

import android.view.View;
import android.animation.Animator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.ui2.BaseActivity;

public final class FadeInRestartListener implements Animator.AnimatorListener {
    public final int mode;
    public final BaseActivity host;
    public final ImageView button;

    public FadeInRestartListener(BaseActivity host, ImageView button, int mode) {
        this.mode = mode;
        this.host = host;
        this.button = button;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0: {
                Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(300L);
                // The view is kept INVISIBLE while the fade runs; the animation listener switches
                // it to VISIBLE once the animation ends.
                button.setVisibility(View.INVISIBLE);
                // Brought to front so the fading image is drawn above any overlapping siblings.
                button.bringToFront();
                fadeIn.setAnimationListener(new VisibilityAnimationListener(button, 0));
                button.startAnimation(fadeIn);
                return;
            }
            default: {
                Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(300L);
                button.setVisibility(View.INVISIBLE);
                button.bringToFront();
                // Index 2 has the same end effect as the 0 used in the other branch: the view ends
                // VISIBLE.
                fadeIn.setAnimationListener(new VisibilityAnimationListener(button, 2));
                button.startAnimation(fadeIn);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
