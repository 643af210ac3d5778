/*
 * A long-click listener performs one of four screen actions on its host activity, chosen by the
 * index given at construction. The host is cast to the activity type that index needs. Index 0
 * closes the result screen and reports success, 1 skips the camera check, 2 opens the timer from
 * the guidance screen only on certain steps, and any other index deletes the current timer and
 * closes the timer screen. The return value tells the platform whether the long click was
 * consumed.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import de.gallalor.shared.views.BaseActivity;
import app.util.Checks;

import de.gallalor.analysis.R;
import de.gallalor.analysis.activity.AbstractResultHandleCameraActivity;
import de.gallalor.analysis.activity.scan.CameraActivity;
import de.gallalor.base.views.guidance.GuidanceActivity;
import de.gallalor.base.views.timer.TimerActivity;
import com.gallalor.appsshared.persistence.timer.Timer;


public final class LongClickListener implements View.OnLongClickListener {
    public final int caseIndex;
    public final BaseActivity host;

    /**
     * The host must be of the activity type that the index expects, or the cast in onLongClick
     * fails.
     */
    public LongClickListener(BaseActivity longClickHost, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = longClickHost;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.caseIndex) {
            case 0: {
                AbstractResultHandleCameraActivity activity = (AbstractResultHandleCameraActivity) this.host;
                Checks.checkParameterNotNull("this$0", activity);
                Intent intent = new Intent();
                intent.putExtra("result", true);
                // -1 is the platform's RESULT_OK, so the caller receives a success code together
                // with a result extra set to true.
                activity.setResult(-1, intent);
                activity.finish();
                // This call follows finish so that the fade-in and exit-to-left animations replace
                // the default closing transition.
                activity.overridePendingTransition(R.anim.transition_fade_in, R.anim.scale_to_left_exit);
                return true;
            }
            case 1: {
                CameraActivity activity = (CameraActivity) this.host;
                Checks.checkParameterNotNull("this$0", activity);
                activity.skipCameraCheck();
                return true;
            }
            case 2: {
                GuidanceActivity activity = (GuidanceActivity) this.host;
                Checks.checkParameterNotNull("this$0", activity);
                int ordinal = activity.currentStep;
                // Only steps 1 and 2 open the timer; step 0 or any other step returns false and
                // leaves the long click unconsumed.
                if (ordinal != 0 && (ordinal == 1 || ordinal == 2)) {
                    activity.openTimerAndFinish();
                    return true;
                }
                return false;
            }
            default: {
                TimerActivity activity = (TimerActivity) this.host;
                Checks.checkParameterNotNull("this$0", activity);
                Timer timer = activity.timer;
                // The timer is deleted only when one exists. The screen closes in both cases.
                if (timer != null) {
                    activity.getTimerService().deleteTimer(timer.id);
                }
                activity.finish();
                return true;
            }
        }
    }
}
