/*
 * Listens to Animator callbacks for two kinds of targets. For kind 0 the target is a
 * CameraCheckFailedActivity, and the end of the animation starts a 300 ms fade-in of its quote
 * image. For other kinds the target is an AnimationView, and the end of the animation clears the
 * keep-screen-on window flag and reports completion to its optional callback. Start, cancel and
 * repeat only check the animator for null in every kind.
 */
package app.listeners2;

import android.view.View;
import android.animation.Animator;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import app.ui2.AnimationView;
import app.ui2.PlaybackCallback;

import de.gallalor.base.views.CameraCheckFailedActivity;

import app.util.Checks;

public final class FadeAnimatorListener implements Animator.AnimatorListener {

    public final KeyEvent.Callback target;
    public final int kind;

    public FadeAnimatorListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

        switch (kind) {

            case 0:
                final Animator animator1 = animator;

                Checks.checkNotNull("animator", animator1);
                break;

            default:
                Checks.checkNotNull("animator", animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {

            case 0:
                final Animator animator0 = animator;

                Checks.checkNotNull("animator", animator0);
                final CameraCheckFailedActivity this$0 = (CameraCheckFailedActivity) target;

                // getClass() on the cast target throws a NullPointerException when the target is
                // null, acting as its null check.
                this$0.getClass();
                final AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                // The fade runs from 0 to full opacity, the reverse of the 300 ms fade-out started
                // by CameraCheckClickListener.
                alphaAnimation.setDuration(300L);

                ((ImageView) this$0.getBinding().ivQuote).setVisibility(View.INVISIBLE);
                ((ImageView) this$0.getBinding().ivQuote).bringToFront();
                // Listener kind 0 sets the image to VISIBLE when the fade-in ends, after it was
                // set to INVISIBLE and brought to the front here.
                alphaAnimation.setAnimationListener(new ViewVisibilityAnimationListener(this$0, 0));
                ((ImageView) this$0.getBinding().ivQuote).startAnimation(alphaAnimation);
                break;

            default:
                Checks.checkNotNull("animator", animator);
                final AnimationView this$2 = (AnimationView) target;

                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen may turn
                // off again once playback has ended.
                this$2.activity.getWindow().clearFlags(128);
                // The completion callback is optional; when it is null the animation end is not
                // reported to anyone.
                final PlaybackCallback finishListener = this$2.completionCallback;
                if (finishListener != null) {
                    finishListener.onCompleted();
                }
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (kind) {
            case 0:
                final Animator animator1 = animator;

                Checks.checkNotNull("animator", animator1);
                break;

            default:
                Checks.checkNotNull("animator", animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        switch (kind) {
            case 0:
                final Animator animator1 = animator;

                Checks.checkNotNull("animator", animator1);
                break;

            default:
                Checks.checkNotNull("animator", animator);
                break;
        }
    }
}
