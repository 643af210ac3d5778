/*
 * Deferred actions for the guidance screen, with the integer type choosing which action run()
 * performs. Type 0 records the action button's measured width into buttonWidth, which the
 * animation listener's default case later restores. Type 1 slides the content layout off toward
 * the right in left-to-right layouts and passes its end to listener type 0. Any other type
 * advances the flow. While currentStep is within the step list, it animates the progress bar and
 * slides the content out with listener type 5. Otherwise, it shows the current step and overrides
 * the pending activity transition.
 */
package app.guidance.animations;

import android.animation.ObjectAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

import databinding.ActivityGuidanceBinding;
import de.gallalor.base.views.guidance.GuidanceActivity;
import display.DisplayHelper;
import app.util.Checks;

public final class GuidanceStepRunnable implements Runnable {

    // selects which step action run() performs
    public final int type;
    public final GuidanceActivity activity;

    public GuidanceStepRunnable(GuidanceActivity baseGuidanceActivity, int type) {
        this.type = type;
        this.activity = baseGuidanceActivity;
    }

    @Override
    public final void run() {
        Animation translateAnimation;
        GuidanceActivity baseGuidanceActivity = this.activity;
        switch (this.type) {
            case 0:
                Checks.checkNotNullParameter("this$0", baseGuidanceActivity);
                // getWidth returns 0 until the button has been laid out, so this must run after
                // layout to capture a real width.
                baseGuidanceActivity.buttonWidth = baseGuidanceActivity.getBinding().actionButton.getWidth();
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", baseGuidanceActivity);
                if (baseGuidanceActivity.isRtl()) {
                    // Right-to-left layouts slide the content to -screenWidth, off the left edge;
                    // left-to-right layouts slide it to +screenWidth, off the right edge.
                    translateAnimation = new TranslateAnimation(0.0f, -(float) baseGuidanceActivity.screenWidth, 0.0f, 0.0f);
                } else {
                    translateAnimation = new TranslateAnimation(0.0f, baseGuidanceActivity.screenWidth, 0.0f, 0.0f);
                }
                translateAnimation.setDuration(300L);
                translateAnimation.setAnimationListener(new GuidanceAnimationListener(baseGuidanceActivity, 0));
                baseGuidanceActivity.getBinding().contentLayout.startAnimation(translateAnimation);
                return;
            default:
                // reading the field forces the class's static initializer to run
                int classInit = GuidanceConstants.classInit;
                Checks.checkNotNullParameter("this$0", baseGuidanceActivity);
                // The test uses <=, so a currentStep equal to the list size still animates.
                // Example: with 3 steps, currentStep 3 animates and currentStep 4 takes the
                // finishing branch below.
                if (baseGuidanceActivity.currentStep <= baseGuidanceActivity.getSteps().size()) {
                    DisplayHelper displayHelper = baseGuidanceActivity.videoHelper;
                    ActivityGuidanceBinding binding = baseGuidanceActivity.getBinding();
                    int step = baseGuidanceActivity.currentStep;
                    displayHelper.getClass();
                    ProgressBar progressBar = binding.progressBar;
                    // The bar animates from its current progress to step * 100, for example from
                    // 100 to 200 when currentStep is 2. With no bar, the start value is 0.
                    int[] progressValues = {progressBar != null ? progressBar.getProgress() : 0, step * 100};
                    ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", progressValues);
                    // The linear progress animation lasts 1.1 s and runs alongside the 300 ms
                    // content slide.
                    animator.setDuration(1100L);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                    if (baseGuidanceActivity.isRtl()) {
                        translateAnimation = new TranslateAnimation(0.0f, baseGuidanceActivity.screenWidth, 0.0f, 0.0f);
                    } else {
                        // The forward slide-out goes the opposite way to type 1, leftward in
                        // left-to-right layouts, and listener type 5 then brings the next content
                        // in from the right.
                        translateAnimation = new TranslateAnimation(0.0f, -baseGuidanceActivity.screenWidth, 0.0f, 0.0f);
                    }
                    translateAnimation.setDuration(300L);
                    translateAnimation.setAnimationListener(new GuidanceAnimationListener(baseGuidanceActivity, 5));
                    baseGuidanceActivity.getBinding().contentLayout.startAnimation(translateAnimation);
                    return;
                }
                // Past the last step, the activity shows the current step and replaces its pending
                // transition with the given enter and exit animation resources.
                baseGuidanceActivity.showCurrentStep();
                baseGuidanceActivity.overridePendingTransition(2130772001, 2130772020);
                return;
        }
    }
}
