/*
 * Click handler for the share list screen: case 0 opens the scan instruction screen, and any other
 * index calls goBack.
 */
package app.portal.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Checks;

import com.gallalor.portal.share.MySmarTestScanInstructionActivity;
import com.gallalor.portal.share.MySmarTestShareListActivity;

public final class ShareListClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final MySmarTestShareListActivity activity;

    public ShareListClickListener(MySmarTestShareListActivity mySmarTestShareListActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestShareListActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        MySmarTestShareListActivity mySmarTestShareListActivity = this.activity;
        switch (index) {
            case 0:
                Checks.checkParameterNotNull("this$0", mySmarTestShareListActivity);
                // Neither finish nor a transition override follows, so the list stays beneath the
                // instruction screen and the default animation plays.
                mySmarTestShareListActivity.startActivity(new Intent(mySmarTestShareListActivity, MySmarTestScanInstructionActivity.class));
                return;
            default:
                Checks.checkParameterNotNull("this$0", mySmarTestShareListActivity);
                mySmarTestShareListActivity.goBack();
                return;
        }
    }
}
