/*
 * Animation callbacks for the guidance screen's step transitions, with an integer type fixed at
 * construction choosing what each callback does. The listeners chain. A content slide-out given
 * type 0 or type 5 ends by updating the text and sliding the content back in. Type 5's slide-in
 * carries a type 4 listener that makes the next button clickable when it finishes. Type 2 fades
 * the action button in and hands that fade's end to type 1, which makes the button visible. Type 3
 * blocks both buttons while it runs and hides the overlay at its end. The start callbacks of type
 * 0, type 4 and the default refresh the activity's screenWidth, so slide distances match the
 * current display.
 */
package app.guidance.animations;

import android.view.View;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.content.res.ResourcesCompat;
import databinding.ActivityGuidanceBinding;
import de.gallalor.base.views.guidance.GuidanceActivity;
import display.DisplayHelper;
import app.util.Checks;

public final class GuidanceAnimationListener implements Animation.AnimationListener {

    // selects which behaviour the callbacks perform
    public final int type;
    public final GuidanceActivity guidanceView;

    public GuidanceAnimationListener(GuidanceActivity baseGuidanceActivity, int type) {
        this.type = type;
        this.guidanceView = baseGuidanceActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        GuidanceActivity baseGuidanceActivity = this.guidanceView;
        // In left-to-right layouts, type 0 ends a slide-out to the right and brings the content
        // back from the left. The default case enters from the right instead. Right-to-left
        // layouts swap the signs in both cases.
        switch (this.type) {
            case 0: {
                Checks.checkNotNullParameter("animation", animation);
                // With actionEnabled false, type 0 shows and enables the button at once, with no
                // fade as in type 2.
                if (!baseGuidanceActivity.actionEnabled) {
                    baseGuidanceActivity.getBinding().actionButton.setEnabled(true);
                    baseGuidanceActivity.getBinding().actionButton.setVisibility(View.VISIBLE);
                }
                // The text is updated before the slide-in starts, so the content enters already
                // showing the new text.
                GuidanceActivity.updateGuidanceText(baseGuidanceActivity);
                // Example: with screenWidth 1080 in a left-to-right layout, the content starts at
                // x = -1080 (fully off-screen) and moves to 0 over 300 ms.
                Animation translateAnimation = baseGuidanceActivity.isRtl() ? new TranslateAnimation(baseGuidanceActivity.screenWidth, 0.0f, 0.0f, 0.0f) : new TranslateAnimation(-baseGuidanceActivity.screenWidth, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(300L);
                baseGuidanceActivity.getBinding().contentLayout.startAnimation(translateAnimation);
                return;
            }
            // Ends the fade started by type 2 by making the action button visible once the fade
            // has finished.
            case 1:
                baseGuidanceActivity.getBinding().actionButton.setVisibility(View.VISIBLE);
                return;
            case 2:
                Checks.checkNotNullParameter("animation", animation);
                if (!baseGuidanceActivity.actionEnabled) {
                    baseGuidanceActivity.getBinding().actionButton.setEnabled(true);
                    // Fades the button from fully transparent to opaque over 300 ms with an
                    // accelerating curve, and chains a type 1 listener for its end.
                    Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setInterpolator(new AccelerateInterpolator());
                    alphaAnimation.setDuration(300L);
                    alphaAnimation.setAnimationListener(new GuidanceAnimationListener(baseGuidanceActivity, 1));
                    baseGuidanceActivity.getBinding().actionButton.startAnimation(alphaAnimation);
                    return;
                }
                return;
            case 3:
                // GONE also removes the overlay from layout, not just from view, before the
                // activity is told it is hidden.
                baseGuidanceActivity.getBinding().overlayView.setVisibility(View.GONE);
                baseGuidanceActivity.onOverlayHidden();
                return;
            case 4:
                Checks.checkNotNullParameter("animation", animation);
                // Clicks on the next button are enabled again only after the slide-in from the
                // default case has finished.
                baseGuidanceActivity.getNextButton().setClickable(true);
                return;
            // The default case, reached with type 5 in this package, ends a forward slide-out. It
            // shows the current step and resets the action button's visibility, text,
            // clickability, width, background and text colour. It sets canProceed and then slides
            // the content in.
            default: {
                Checks.checkNotNullParameter("animation", animation);
                baseGuidanceActivity.showCurrentStep();
                if (!baseGuidanceActivity.actionEnabled) {
                    baseGuidanceActivity.getBinding().actionButton.setEnabled(false);
                    baseGuidanceActivity.getBinding().actionButton.setVisibility(View.INVISIBLE);
                }
                baseGuidanceActivity.getBinding().actionButton.setText(baseGuidanceActivity.buttonText);
                baseGuidanceActivity.getBinding().actionButton.setClickable(true);
                baseGuidanceActivity.canProceed = true;
                ViewGroup.LayoutParams layoutParams = baseGuidanceActivity.getBinding().actionButton.getLayoutParams();
                if (layoutParams != null) {
                    // Restores the width that GuidanceStepRunnable type 0 recorded from the
                    // button's measured size.
                    layoutParams.width = baseGuidanceActivity.buttonWidth;
                }
                baseGuidanceActivity.getBinding().actionButton.setLayoutParams(layoutParams);
                baseGuidanceActivity.getBinding().actionButton.setBackgroundResource(2131230910);
                ActivityGuidanceBinding colorBinding = baseGuidanceActivity.getBinding();
                // Passing a null theme resolves the colour state list without theme attributes.
                ColorStateList colorStateList = ResourcesCompat.getColorStateList(baseGuidanceActivity.getResources(), 2131099709, null);
                colorBinding.actionButton.setTextColor(colorStateList);
                GuidanceActivity.updateGuidanceText(baseGuidanceActivity);
                ActivityGuidanceBinding binding = baseGuidanceActivity.getBinding();
                // This mirrors type 0. In left-to-right layouts the content enters from x =
                // +screenWidth, the right edge, and the type 4 listener runs when it lands.
                Animation translateAnimation = baseGuidanceActivity.isRtl() ? new TranslateAnimation(-(float) baseGuidanceActivity.screenWidth, 0.0f, 0.0f, 0.0f) : new TranslateAnimation(baseGuidanceActivity.screenWidth, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(300L);
                translateAnimation.setAnimationListener(new GuidanceAnimationListener(baseGuidanceActivity, 4));
                binding.contentLayout.startAnimation(translateAnimation);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No type acts on repeat; some branches run only the parameter check.
        switch (this.type) {
            case 0:
                Checks.checkNotNullParameter("animation", animation);
                return;
            case 1:
                return;
            case 2:
                Checks.checkNotNullParameter("animation", animation);
                return;
            case 3:
                return;
            case 4:
                Checks.checkNotNullParameter("animation", animation);
                return;
            default:
                Checks.checkNotNullParameter("animation", animation);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        GuidanceActivity baseGuidanceActivity = this.guidanceView;
        // Types 0, 4 and the default re-read the screen width when the animation starts, so the
        // slide that follows on the same activity uses the current display width.
        switch (this.type) {
            case 0:
                Checks.checkNotNullParameter("animation", animation);
                DisplayHelper displayHelper = baseGuidanceActivity.videoHelper;
                WindowManager windowManager = baseGuidanceActivity.getWindowManager();
                Checks.checkNotNullExpressionValue("getWindowManager(...)", windowManager);
                // The result of getClass() is unused; the width comes from the static
                // getScreenWidth call.
                displayHelper.getClass();
                baseGuidanceActivity.updateScreenWidth(DisplayHelper.getScreenWidth(windowManager));
                return;
            case 1:
                return;
            case 2:
                Checks.checkNotNullParameter("animation", animation);
                return;
            case 3:
                // Clicks on both buttons are blocked from the moment the overlay animation starts.
                baseGuidanceActivity.getBinding().secondaryButton.setClickable(false);
                baseGuidanceActivity.getBinding().actionButton.setClickable(false);
                return;
            case 4:
                Checks.checkNotNullParameter("animation", animation);
                DisplayHelper displayHelper2 = baseGuidanceActivity.videoHelper;
                WindowManager windowManager2 = baseGuidanceActivity.getWindowManager();
                Checks.checkNotNullExpressionValue("getWindowManager(...)", windowManager2);
                displayHelper2.getClass();
                baseGuidanceActivity.updateScreenWidth(DisplayHelper.getScreenWidth(windowManager2));
                return;
            default:
                Checks.checkNotNullParameter("animation", animation);
                DisplayHelper displayHelper3 = baseGuidanceActivity.videoHelper;
                WindowManager windowManager3 = baseGuidanceActivity.getWindowManager();
                Checks.checkNotNullExpressionValue("getWindowManager(...)", windowManager3);
                displayHelper3.getClass();
                baseGuidanceActivity.updateScreenWidth(DisplayHelper.getScreenWidth(windowManager3));
                return;
        }
    }
}
