/*
 * Navigation click listener for the explanation activity. Index 0 sends the user to the home
 * screen and removes this activity's task. Any other index moves on to the overlay adjustment
 * instruction screen with a custom transition. It then finishes the explanation activity so Back
 * does not return to it.
 */
package renvozo.listeners;

import android.content.Intent;
import android.view.View;

import com.gallalor.android.renvozo.activities.RenvoZoExplanationActivity;
import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;

public final class RenvoZoNavListener implements View.OnClickListener {
    public final int index;
    public final RenvoZoExplanationActivity activity;

    public RenvoZoNavListener(RenvoZoExplanationActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                // Go to the home screen and close this task
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(67108864);
                activity.startActivity(intent);
                // Called after startActivity, so the home screen is already requested by the time
                // the task is removed.
                activity.finishAndRemoveTask();
                return;
            }
            default: {
                activity.startActivity(new Intent(activity, OverlayAdjustmentInstructionActivity.class));
                // Same custom transition pair as the other forward navigations in this package.
                activity.overridePendingTransition(2130772001, 2130772020);
                activity.finish();
                return;
            }
        }
    }
}
