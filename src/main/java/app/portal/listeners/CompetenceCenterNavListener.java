/*
 * Handles three navigation buttons of the competence center screen, chosen by caseIndex. Case 0
 * goes back, case 1 opens the scan screen and any other index opens the main screen. Both forward
 * moves finish the current activity so it leaves the back stack, then apply the same transition
 * animation pair.
 */
package app.portal.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Checks;

import com.gallalor.portal.MySmarTestMainActivity;
import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;
import com.gallalor.portal.share.MySmarTestScanActivity;

public final class CompetenceCenterNavListener implements View.OnClickListener {
    public final int caseIndex;
    public final MySmarTestCompetenceCenterActivity activity;

    public CompetenceCenterNavListener(MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestCompetenceCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity = this.activity;
        switch (index) {
            case 0:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                mySmarTestCompetenceCenterActivity.goBack();
                return;
            case 1:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                // startActivity comes before finish so the next screen is launched while this one
                // is still alive, and overridePendingTransition must follow both to take effect.
                mySmarTestCompetenceCenterActivity.startActivity(new Intent(mySmarTestCompetenceCenterActivity, MySmarTestScanActivity.class));
                mySmarTestCompetenceCenterActivity.finish();
                mySmarTestCompetenceCenterActivity.overridePendingTransition(2130772000, 2130772021);
                return;
            default:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                mySmarTestCompetenceCenterActivity.startActivity(new Intent(mySmarTestCompetenceCenterActivity, MySmarTestMainActivity.class));
                mySmarTestCompetenceCenterActivity.finish();
                mySmarTestCompetenceCenterActivity.overridePendingTransition(2130772000, 2130772021);
                return;
        }
    }
}
