/*
 * Animation listener for AnimationView whose mode chooses the action at the end: mode 0 starts
 * playback and makes the view visible, and any other mode sets the overlay invisible.
 * AnimationView uses mode 0 in dismiss and mode 1 in fadeOut.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.util.Checks;

/** {@link Animation.AnimationListener} that updates the {@code AnimationView}
 * after its animation has ended. */
public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public VisibilityAnimationListener(AnimationView videoView, final int mode) {
        this.mode = mode;
        this.videoView = videoView;
    }

    public final int mode;
    public final AnimationView videoView;

    @Override
    public final void onAnimationStart(Animation animation) {
        // Start and repeat do nothing beyond a null check, which mode 0 skips.
        switch (mode) {
            case 0: break;
            default: Checks.checkNotNullParameter("animation", animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0: // start playback and show the AnimationView after the animation ends
                Checks.checkNotNullParameter("animation", animation);
                videoView.play();
                // play() runs before the view is shown, so on the video path with no player the
                // view becomes visible but nothing plays.
                videoView.setVisibility(View.VISIBLE);
                break;
            default: // hide the overlay after the animation ends
                Checks.checkNotNullParameter("animation", animation);
                ImageView imageView = (ImageView) videoView.bindings.overlayView;
                imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (mode) {
            case 0: break;
            default: Checks.checkNotNullParameter("animation", animation);
        }
    }
}
