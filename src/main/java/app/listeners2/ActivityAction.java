/*
 * Runs one of two navigation steps on its activity, chosen by kind. Kind 0 opens
 * VitdTestOnboardActivity from VitdMainActivity and re-enables its start-test button; any other
 * kind leaves the camera check screen. The target must be the activity class that its kind casts
 * to.
 */
package app.listeners2;

import android.content.Intent;

import com.ralrirex.smartest.vitd.views.VitdMainActivity;
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity;

import de.gallalor.base.views.BaseCameraCheckActivity;
import de.gallalor.base.views.HomeActivity;
import de.gallalor.base.views.RoutingActivity;

import de.gallalor.shared.views.BaseActivity;

import app.util.Checks;

public final class ActivityAction implements Runnable {
    public final int kind;
    public final BaseActivity target;

    public ActivityAction(BaseActivity target, int i10) {
        this.kind = i10;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i10 = this.kind;
        BaseActivity target = this.target;
        switch (i10) {
            case 0:
                VitdMainActivity vitdMainActivity = (VitdMainActivity) ((HomeActivity) target);
                Checks.checkNotNullParameter("this$0", vitdMainActivity);
                vitdMainActivity.startActivity(new Intent(vitdMainActivity, (Class<?>) VitdTestOnboardActivity.class));
                vitdMainActivity.overridePendingTransition(2130772001, 2130772020);
                // The button is enabled again after the new activity is started, so it is usable
                // when the user comes back to this screen.
                vitdMainActivity.getBinding().mainStartTestButton.setEnabled(true);
                return;
            default:
                BaseCameraCheckActivity baseCameraCheckActivity = (BaseCameraCheckActivity) target;
                Checks.checkNotNullParameter("this$0", baseCameraCheckActivity);
                // Outside a repeat flow, RESULT_OK (-1) is set with an intent for RoutingActivity
                // and that activity is started. In a repeat flow the screen only finishes.
                if (!baseCameraCheckActivity.isRepeatFlow) {
                    Intent intent = new Intent(baseCameraCheckActivity, (Class<?>) RoutingActivity.class);
                    baseCameraCheckActivity.setResult(-1, intent);
                    baseCameraCheckActivity.startActivity(intent);
                }
                baseCameraCheckActivity.finish();
                baseCameraCheckActivity.overridePendingTransition(2130772001, 2130772020);
                return;
        }
    }
}
