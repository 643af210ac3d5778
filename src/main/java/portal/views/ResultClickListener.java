/*
 * One listener class serves many buttons of an expandable result screen, with the action code
 * given at construction picking the behaviour. Codes 0 and 2 to 5 each take a section's detail
 * layout, expand button and collapsed header from the activity's view binding and pass them as a
 * ToggleLayout to toggleSection; code 1 calls fullScroll on the binding's root view. Code 6 calls
 * goBack, code 7 closes the screen with a transition, and any other code opens the intro screen.
 * The activity is kept by reference, so its view binding has to exist when a click arrives.
 */
package portal.views;

import app.util.Checks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallalor.portal.setup.MySmarTestIntroActivity;


import de.gallalor.base.views.result.ExpandableResultActivity;

public final class ResultClickListener implements View.OnClickListener {
    public final int action;
    public final ExpandableResultActivity activity;

    /**
     * The code is fixed for the life of the instance, so a button needing another behaviour needs
     * its own instance.
     */
    public ResultClickListener(ExpandableResultActivity expandableResultActivity, int i) {
        this.action = i;
        this.activity = expandableResultActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        ExpandableResultActivity expandableResultActivity = activity;
        // Each case reads the binding at click time instead of caching views, so it uses the views
        // bound when the click happens.
        switch (i) {
            case 0:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                // The three views are passed to ToggleLayout in a fixed order: detail layout,
                // expand button, then collapsed header.
                ConstraintLayout constraintLayout = expandableResultActivity.getViewBinding().resultDetailLayout;
                Checks.checkNotNullExpressionValue("resultDetailLayout", constraintLayout);
                ImageView imageView = expandableResultActivity.getViewBinding().testResultExpandButton;
                Checks.checkNotNullExpressionValue("testResultExpandButton", imageView);
                RelativeLayout relativeLayout = expandableResultActivity.getViewBinding().resultSmallLayout;
                Checks.checkNotNullExpressionValue("resultSmallLayout", relativeLayout);
                // Only this section's detail view is a ConstraintLayout; the others are
                // LinearLayouts, and ToggleLayout accepts any ViewGroup.
                expandableResultActivity.toggleSection(new ToggleLayout(constraintLayout, imageView, relativeLayout));
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                expandableResultActivity.getViewBinding().rootView.fullScroll(130);
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                // Cases 2 to 5 repeat case 0 with other binding fields; a new section needs its
                // three fields read the same way and its own code.
                LinearLayout linearLayout = expandableResultActivity.getViewBinding().questionnaireDetailLayout;
                Checks.checkNotNullExpressionValue("questionnaireDetailLayout", linearLayout);
                ImageView imageView2 = expandableResultActivity.getViewBinding().questionnaireExpandButton;
                Checks.checkNotNullExpressionValue("questionnaireExpandButton", imageView2);
                RelativeLayout relativeLayout2 = expandableResultActivity.getViewBinding().questionnaireSmallLayout;
                Checks.checkNotNullExpressionValue("questionnaireSmallLayout", relativeLayout2);
                expandableResultActivity.toggleSection(new ToggleLayout(linearLayout, imageView2, relativeLayout2));
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                LinearLayout linearLayout2 = expandableResultActivity.getViewBinding().generalExplanationDetailLayout;
                Checks.checkNotNullExpressionValue("generalExplanationDetailLayout", linearLayout2);
                ImageView imageView3 = expandableResultActivity.getViewBinding().generalExplanationExpandButton;
                Checks.checkNotNullExpressionValue("generalExplanationExpandButton", imageView3);
                RelativeLayout relativeLayout3 = expandableResultActivity.getViewBinding().generalExplanationSmallLayout;
                Checks.checkNotNullExpressionValue("generalExplanationSmallLayout", relativeLayout3);
                expandableResultActivity.toggleSection(new ToggleLayout(linearLayout2, imageView3, relativeLayout3));
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                LinearLayout linearLayout3 = expandableResultActivity.getViewBinding().resultImageDetailLayout;
                Checks.checkNotNullExpressionValue("resultImageDetailLayout", linearLayout3);
                ImageView imageView4 = expandableResultActivity.getViewBinding().resultImageExpandButton;
                Checks.checkNotNullExpressionValue("resultImageExpandButton", imageView4);
                RelativeLayout relativeLayout4 = expandableResultActivity.getViewBinding().resultImageSmallLayout;
                Checks.checkNotNullExpressionValue("resultImageSmallLayout", relativeLayout4);
                expandableResultActivity.toggleSection(new ToggleLayout(linearLayout3, imageView4, relativeLayout4));
                return;
            case 5:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                LinearLayout linearLayout4 = expandableResultActivity.getViewBinding().explanationDetailLayout;
                Checks.checkNotNullExpressionValue("explanationDetailLayout", linearLayout4);
                ImageView imageView5 = expandableResultActivity.getViewBinding().explanationExpandButton;
                Checks.checkNotNullExpressionValue("explanationExpandButton", imageView5);
                RelativeLayout relativeLayout5 = expandableResultActivity.getViewBinding().explanationSmallLayout;
                Checks.checkNotNullExpressionValue("explanationSmallLayout", relativeLayout5);
                expandableResultActivity.toggleSection(new ToggleLayout(linearLayout4, imageView5, relativeLayout5));
                return;
            case 6:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                // How to go back is left to the activity, unlike case 7, which finishes directly.
                expandableResultActivity.goBack();
                return;
            case 7:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                expandableResultActivity.finish();
                // The transition is set right after finish so it applies to this screen's exit.
                expandableResultActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            // Every code above 7, and any negative code, ends up here.
            default:
                Checks.checkNotNullParameter("this$0", expandableResultActivity);
                // The intro screen opens on top without finishing this one, so back returns to the
                // result screen.
                expandableResultActivity.startActivity(new Intent(expandableResultActivity, (Class<?>) MySmarTestIntroActivity.class));
                return;
        }
    }
}
