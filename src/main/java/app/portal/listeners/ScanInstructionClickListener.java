/*
 * Click handler for the scan instruction screen: case 0 opens the scan screen with a custom
 * transition, and any other index calls goBack.
 */
package app.portal.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Checks;

import com.gallalor.portal.share.MySmarTestScanActivity;
import com.gallalor.portal.share.MySmarTestScanInstructionActivity;

public final class ScanInstructionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final MySmarTestScanInstructionActivity activity;

    public ScanInstructionClickListener(MySmarTestScanInstructionActivity mySmarTestScanInstructionActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestScanInstructionActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        MySmarTestScanInstructionActivity mySmarTestScanInstructionActivity = this.activity;
        switch (index) {
            case 0:
                Checks.checkParameterNotNull("this$0", mySmarTestScanInstructionActivity);
                // The instruction screen is not finished here, so it stays on the back stack
                // beneath the scanner and back returns to it.
                mySmarTestScanInstructionActivity.startActivity(new Intent(mySmarTestScanInstructionActivity, MySmarTestScanActivity.class));
                mySmarTestScanInstructionActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            default:
                Checks.checkParameterNotNull("this$0", mySmarTestScanInstructionActivity);
                mySmarTestScanInstructionActivity.goBack();
                return;
        }
    }
}
