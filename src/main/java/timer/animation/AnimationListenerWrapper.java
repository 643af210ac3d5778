/*
 * One Animation.AnimationListener class with three behaviours chosen by mode, each expecting
 * specific types for the target object and the view group. Mode 0 hides a TimerActivity's root
 * view when the animation starts and shows the LinearLayout when it ends. Mode 1 forwards all
 * three callbacks to a wrapped listener, first making an AnimationView's overlay visible on end.
 * Any other mode, on end, hides the AnimationView, starts the target AlphaAnimation on it and
 * replays its media from the beginning.
 */
package timer.animation;

import android.view.View;
import databinding.TimerBinding;

import app.util.Checks;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.gallalor.base.views.timer.TimerActivity;

import app.ui2.AnimationView;

public final class AnimationListenerWrapper implements Animation.AnimationListener {
    // Selects which of the three listener behaviours applies
    public final int mode;
    public final Object target;
    public final ViewGroup viewGroup;

    /**
     * Types are not checked here. A mismatch fails with ClassCastException when the first callback
     * casts target or viewGroup.
     */
    public AnimationListenerWrapper(ViewGroup viewGroup2, Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
        this.viewGroup = viewGroup2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Object target = this.target;
        ViewGroup view = this.viewGroup;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("animation", animation);
                ((LinearLayout) view).setVisibility(View.VISIBLE);
                return;
            case 1:
                Checks.checkNotNullParameter("animation", animation);
                ((ImageView) ((AnimationView) view).bindings.overlayView).setVisibility(View.VISIBLE);
                ((Animation.AnimationListener) target).onAnimationEnd(animation);
                return;
            default:
                Checks.checkNotNullParameter("animation", animation);
                // Here target must be the AlphaAnimation to run next, and viewGroup must be the
                // AnimationView that plays the media.
                AnimationView animationView = (AnimationView) view;
                animationView.setVisibility(View.INVISIBLE);
                animationView.startAnimation((AlphaAnimation) target);
                // Rewind playback before starting again
                if (animationView.useLottie) {
                    // Lottie rewinds by setting progress to 0. Otherwise the MediaPlayer seeks to
                    // 0 ms, and a null player is skipped.
                    animationView.lottieView.setProgress(0f);
                } else {
                    MediaPlayer mediaPlayer = animationView.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                    }
                }
                // play runs after the rewind, so each cycle restarts from the beginning instead of
                // resuming.
                animationView.play();
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("animation", animation);
                return;
            case 1:
                Checks.checkNotNullParameter("animation", animation);
                ((Animation.AnimationListener) target).onAnimationRepeat(animation);
                return;
            default:
                Checks.checkNotNullParameter("animation", animation);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter("animation", animation);
                // The binding is read when the animation starts, so the activity must have set it
                // by then. A null binding throws instead of hiding anything.
                TimerBinding timerBinding = ((TimerActivity) target).binding;
                if (timerBinding != null) {
                    timerBinding.getRoot().setVisibility(View.INVISIBLE);
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                Checks.checkNotNullParameter("animation", animation);
                ((Animation.AnimationListener) target).onAnimationStart(animation);
                return;
            default:
                Checks.checkNotNullParameter("animation", animation);
                return;
        }
    }
}
