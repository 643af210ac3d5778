/*
 * An animation listener has two behaviours, chosen by mode. In mode 0, used by the barcode scan
 * screen, every callback rejects a null animation, and when an animation ends it restores the hint
 * view's scale to 1 on both axes. Any other mode treats the target as a button: when the animation
 * ends it enables the button and fades it in over half a second, and its start and repeat
 * callbacks do nothing.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import app.util.Checks;

import de.gallalor.analysis.activity.BarcodeScanActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    /**
     * The loose type lets one class serve both an activity and a button; each mode casts the
     * target to the type it expects.
     */
    public final KeyEvent.Callback target;

    public AnimationEndListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                Checks.checkParameterNotNull("animation", animation);
                BarcodeScanActivity activity = (BarcodeScanActivity) this.target;
                View hint = activity.hintView();
                // A missing hint is reported through the checks helper, and the throw null after
                // it ends the branch even if that helper returns.
                if (hint == null) {
                    Checks.throwUninitializedProperty("hint");
                    throw null;
                }
                hint.setScaleX(1.0f);
                // The hint is fetched again rather than reused, so the same null check also guards
                // the Y scale.
                hint = activity.hintView();
                if (hint == null) {
                    Checks.throwUninitializedProperty("hint");
                    throw null;
                }
                hint.setScaleY(1.0f);
                return;
            }
            default: {
                Button button = (Button) this.target;
                button.setEnabled(true);
                // The button is enabled and made visible in the same step as a fade from fully
                // transparent to opaque begins.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                alphaAnimation.setDuration(500L);
                button.startAnimation(alphaAnimation);
                button.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull("animation", animation);
                return;
            default:
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull("animation", animation);
                return;
            default:
        }
    }
}
