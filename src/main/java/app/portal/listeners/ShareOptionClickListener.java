/*
 * Turns one stored string into an action on the competence center activity, chosen by caseIndex.
 * Cases 0, 1, 5 and 6 send a mail to the string. Cases 2, 3 and 7 and every index handled by
 * default call it as a phone number. Case 4 opens the share selection screen with the string as
 * demand data. Cases 4 to 7 and the default null-check the activity and string first; cases 0 to 3
 * do not.
 */
package app.portal.listeners;

import android.content.Intent;
import android.view.View;

import app.util.Checks;

import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;
import com.gallalor.portal.share.MySmarTestShareSelectActivity;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * An email address, phone number or demand data string, depending on caseIndex.
     */
    public final String value;
    public final MySmarTestCompetenceCenterActivity activity;

    public ShareOptionClickListener(MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity, String str, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = mySmarTestCompetenceCenterActivity;
        this.value = str;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        String str = this.value;
        MySmarTestCompetenceCenterActivity mySmarTestCompetenceCenterActivity = this.activity;
        switch (index) {
            case 0:
                mySmarTestCompetenceCenterActivity.sendMail(str);
                return;
            case 1:
                mySmarTestCompetenceCenterActivity.sendMail(str);
                return;
            case 2:
                mySmarTestCompetenceCenterActivity.callPhone(str);
                return;
            case 3:
                mySmarTestCompetenceCenterActivity.callPhone(str);
                return;
            case 4:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                Checks.checkParameterNotNull("$demandDataString", str);
                // The string reaches MySmarTestShareSelectActivity under the extra key demandData,
                // which the receiver must read with that same key; this screen is not finished, so
                // back returns here.
                Intent intent = new Intent(mySmarTestCompetenceCenterActivity, MySmarTestShareSelectActivity.class);
                intent.putExtra("demandData", str);
                mySmarTestCompetenceCenterActivity.startActivity(intent);
                mySmarTestCompetenceCenterActivity.overridePendingTransition(2130772000, 2130772021);
                return;
            case 5:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                Checks.checkParameterNotNull("$email", str);
                mySmarTestCompetenceCenterActivity.sendMail(str);
                return;
            case 6:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                Checks.checkParameterNotNull("$email", str);
                mySmarTestCompetenceCenterActivity.sendMail(str);
                return;
            case 7:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                Checks.checkParameterNotNull("$phone", str);
                mySmarTestCompetenceCenterActivity.callPhone(str);
                return;
            default:
                Checks.checkParameterNotNull("this$0", mySmarTestCompetenceCenterActivity);
                Checks.checkParameterNotNull("$phone", str);
                mySmarTestCompetenceCenterActivity.callPhone(str);
                return;
        }
    }
}
