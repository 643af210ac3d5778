/*
 * Handles the three buttons of the intro question screen, chosen by type, and keeps the activity's
 * first-run flag in step with two images. Types 1 and 2 act as a two-way choice: type 1 sets the
 * flag to true and type 2 sets it to false. Each of them swaps the same two images between the
 * primary and secondary views. Type 0 confirms the choice: if the flag is false, it opens the
 * intro screen with bootstrap set to true, and in both cases it finishes this screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gallalor.portal.setup.MySmarTestIntroActivity;
import com.gallalor.portal.setup.MySmarTestIntroQuestionActivity;

import overlay.OverlayBinding;

import app.util.Checks;

public final class IntroQuestionClickListener implements View.OnClickListener {
    public final int type;
    public final MySmarTestIntroQuestionActivity activity;

    public IntroQuestionClickListener(MySmarTestIntroQuestionActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
	        case 0: {
		        MySmarTestIntroQuestionActivity activity = this.activity;
		        Checks.checkNotNullParameter("this$0", activity);
		        // With the flag true, the intro is skipped and only this screen closes.
		        if (!activity.isFirstRun()) {
			        Intent intent = new Intent(activity, MySmarTestIntroActivity.class);
			        intent.putExtra("bootstrap", true);
			        activity.startActivity(intent);
		        }
		        activity.finish();
		        activity.overridePendingTransition(2130772001, 2130772020);
		        break;
	        }
	        case 1: {
                MySmarTestIntroQuestionActivity activity = this.activity;
                Checks.checkNotNullParameter("this$0", activity);
                // The guard means a repeat tap on the option already chosen leaves both the flag
                // and the images untouched.
                if (!activity.isFirstRun()) {
                    activity.setFirstRun(true);
                    // The secondary view gets the image that the default branch gives the primary
                    // view, and the reverse, so each choice swaps the pair.
                    OverlayBinding binding = activity.binding;
                    if (binding != null) {
                        ((ImageView) binding.secondaryView).setImageResource(2131231236);
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    OverlayBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        ((ImageView) binding2.primaryView).setImageResource(2131231237);
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                break;
            }
            default: {
                MySmarTestIntroQuestionActivity activity = this.activity;
                Checks.checkNotNullParameter("this$0", activity);
                // Mirror of type 1: this branch acts only while the flag is currently true.
                if (activity.isFirstRun()) {
                    activity.setFirstRun(false);
                    OverlayBinding binding = activity.binding;
                    if (binding != null) {
                        ((ImageView) binding.secondaryView).setImageResource(2131231237);
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    OverlayBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        ((ImageView) binding2.primaryView).setImageResource(2131231236);
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            }
        }
    }
}
