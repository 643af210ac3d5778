/*
 * Sets an ImageView's lasting visibility when a view Animation ends: indexes 0 and 2 make it
 * VISIBLE, while 1 and any other index make it INVISIBLE. Start and repeat events do nothing.
 */
package renvozo.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int index;
    public final ImageView view;

    public VisibilityAnimationListener(ImageView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The alpha animations that use this listener leave no lasting change on the view, so the
        // visibility set here is what holds after the fade ends.
        switch (index) {
            case 0:
                view.setVisibility(View.VISIBLE);
                return;
            case 1:
                view.setVisibility(View.INVISIBLE);
                return;
            case 2:
                view.setVisibility(View.VISIBLE);
                return;
            default:
                view.setVisibility(View.INVISIBLE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
