/*
 * Hides the animation view's root when an animation ends and starts the stored alpha animation on
 * it. It then takes one of two paths. If restartOnEnd is false, it moves the activity on with
 * showCurrentStep. If it is true, it rewinds the Lottie view or media player and plays the
 * animation view again. The flag is fixed at construction, so each instance always takes the same
 * path.
 */
package app.guidance.animations;

import android.view.View;
import android.media.MediaPlayer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import de.gallalor.base.views.guidance.GuidanceActivity;
import app.ui2.AnimationView;
import app.util.Checks;

public final class FadeOutAnimationListener implements Animation.AnimationListener {
    public final GuidanceActivity guidanceView;
    public final AlphaAnimation fadeAnimation;
    /**
     * When true, the end callback replays the animation from its beginning instead of showing the
     * current step.
     */
    public final boolean restartOnEnd;

    public FadeOutAnimationListener(GuidanceActivity baseGuidanceActivity, AlphaAnimation alphaAnimation, boolean restartOnEnd) {
        this.guidanceView = baseGuidanceActivity;
        this.fadeAnimation = alphaAnimation;
        this.restartOnEnd = restartOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
        // The root is made invisible before the fade starts on it, and the stored animation runs
        // on both branches below.
        this.guidanceView.getAnimationView().root.setVisibility(View.INVISIBLE);
        this.guidanceView.getAnimationView().root.startAnimation(this.fadeAnimation);
        if (!this.restartOnEnd) {
            this.guidanceView.showCurrentStep();
        } else {
            AnimationView animationView = this.guidanceView.getAnimationView();
            // rewind either the Lottie animation or the media player
            if (animationView.useLottie) {
                // Frame 0 is the first frame, so the play() call below restarts from the
                // beginning.
                animationView.lottieView.setFrame(0);
            } else {
                MediaPlayer mediaPlayer = animationView.mediaPlayer;
                // With no media player there is nothing to rewind, and only play() runs.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
            }
            this.guidanceView.getAnimationView().play();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
    }
}
