/*
 * One click listener class serves two onboarding buttons, chosen by mode. Mode 0 advances the
 * pager one page, and on the last page it opens the test guidance screen through the activity's
 * result launcher with a custom transition. Any other mode calls the activity's secondary-button
 * handler.
 */
package app.onboard;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.ralrirex.smartest.vitd.views.VitdTestGuidanceActivity;
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity;

import de.gallalor.base.views.onboard.OnboardBaseActivity;

import pager.PagerState;

import app.util.Checks;

public final class OnboardClickListener implements View.OnClickListener {
    /**
     * 0 selects the next-or-finish behaviour; every other value selects the secondary action.
     */
    public final int mode;
    public final OnboardBaseActivity activity;

    public OnboardClickListener(OnboardBaseActivity onboardBaseActivity, int mode) {
        this.mode = mode;
        this.activity = onboardBaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int mode = this.mode;
        OnboardBaseActivity onboardBaseActivity = this.activity;
        switch (mode) {
            case 0:
                Checks.checkParameterNotNull("this$0", onboardBaseActivity);
                PagerState pagerState = onboardBaseActivity.pagerController;
                int currentItem = pagerState.position;
                // The last index is the item count minus one; for example, with 4 pages, positions
                // 0 to 2 advance and position 3 finishes.
                if (currentItem != pagerState.getPagerAdapter().getItemCount() - 1) {
                    ViewPager2 viewPager2 = (ViewPager2) onboardBaseActivity.getBinding().onboardPager;

                    // Moves to the next page counting from the position stored in pagerState, not
                    // from the pager's own current item.
                    viewPager2.setCurrentItem(pagerState.position + 1);
                    return;
                }
                // On the last page the activity must be a VitdTestOnboardActivity, or this cast
                // throws ClassCastException.
                VitdTestOnboardActivity vitdTestOnboardActivity = (VitdTestOnboardActivity) onboardBaseActivity;
                Intent intent = new Intent(vitdTestOnboardActivity, VitdTestGuidanceActivity.class);
                vitdTestOnboardActivity.resultLauncher.launch(intent);
                // Replaces the default activity transition with the given enter and exit
                // animations.
                onboardBaseActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            default:
                Checks.checkParameterNotNull("this$0", onboardBaseActivity);
                onboardBaseActivity.onSecondaryButtonClicked();
                return;
        }
    }
}
