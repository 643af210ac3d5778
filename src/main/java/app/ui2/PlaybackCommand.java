/*
 * Animation listener whose start, end and repeat callbacks are all empty, so attaching it reacts
 * to nothing.
 */
package app.ui2;

import android.view.animation.Animation;

public final class PlaybackCommand implements Animation.AnimationListener {

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
