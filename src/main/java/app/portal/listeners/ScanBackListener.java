/*
 * Back button handler shared by two screens. Case 0 casts the activity to MySmarTestScanActivity
 * and calls its goBack; any other index casts it to MySmarTestShareSelectActivity and calls its
 * onBackPressed.
 */
package app.portal.listeners;

import android.view.View;

import app.ui2.BaseActivity;
import app.util.Checks;

import com.gallalor.portal.share.MySmarTestScanActivity;
import com.gallalor.portal.share.MySmarTestShareSelectActivity;

public final class ScanBackListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Must be of the type the chosen branch casts to, otherwise onClick throws ClassCastException.
     */
    public final BaseActivity activity;

    public ScanBackListener(BaseActivity mySmarTestScanActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestScanActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        BaseActivity baseActivity = this.activity;
        switch (index) {
            case 0:
                BaseActivity navigationActivity = (MySmarTestScanActivity) baseActivity;
                Checks.checkParameterNotNull("this$0", navigationActivity);
                navigationActivity.goBack();
                return;
            default:
                MySmarTestShareSelectActivity mySmarTestShareSelectActivity = (MySmarTestShareSelectActivity) baseActivity;
                Checks.checkParameterNotNull("this$0", mySmarTestShareSelectActivity);
                mySmarTestShareSelectActivity.onBackPressed();
                return;
        }
    }
}
