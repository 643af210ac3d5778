/*
 * Handles the system back press for eleven screen types, with kind choosing the screen and its
 * behaviour. Most kinds call the activity's goBack; others finish the activity directly or let the
 * press through only under a condition. The callback is created enabled, so once it is added to an
 * OnBackPressedDispatcher it consumes every back press. The default back handling runs only after
 * the callback is disabled or removed. The target must be the activity class that its kind casts
 * to.
 */
package app.listeners2;

import de.gallalor.base.views.VolumeAlertActivity;
import de.gallalor.base.views.history.HistoryActivity;
import de.gallalor.base.views.history.VerificationActivity;
import de.gallalor.base.views.onboard.OnboardBaseActivity;
import de.gallalor.base.views.guidance.GuidanceActivity;
import de.gallalor.base.views.result.AbstractResultActivity;
import de.gallalor.base.views.settings.CustomizationSettingsActivity;
import de.gallalor.base.views.timer.TimerActivity;
import de.gallalor.multitimer.MultiTimerActivity;

import app.settings2.BaseSettingsActivity;

import de.gallalor.shared.views.BaseActivity;


import kotlinx.coroutines.Job;

public final class BackPressedCallback extends androidx.activity.OnBackPressedCallback {
    public final int kind;
    public final BaseActivity target;

    public BackPressedCallback(BaseActivity baseActivity, int i10) {
        // Passing true makes the callback enabled from the start.
        super(true);
        this.kind = i10;
        this.target = baseActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        BaseActivity longClickHost = this.target;
        switch (this.kind) {
            case 0:
                VolumeAlertActivity volumeAlertActivity = (VolumeAlertActivity) longClickHost;
                Job timerJob = volumeAlertActivity.getTimerJob();
                // The timer job is cancelled before the activity finishes so its coroutine stops
                // along with the screen. A null job is skipped.
                if (timerJob != null) {
                    timerJob.cancel((java.util.concurrent.CancellationException) null);
                }
                volumeAlertActivity.finish();
                break;
            case 1:
                BaseActivity tutorialActivity = (WebContentActivity) longClickHost;
                int i10 = WebContentActivity.DEFAULT_INDEX;
                tutorialActivity.goBack();
                break;
            case 2:
                GuidanceActivity baseGuidanceActivity = (GuidanceActivity) longClickHost;
                // When canProceed is false the press is swallowed. The callback stays enabled, so
                // nothing happens, not even the default back.
                if (baseGuidanceActivity.canProceed) {
                    baseGuidanceActivity.advanceStep();
                    break;
                } else {
                    return;
                }
            case 3:
                HistoryActivity historyActivity = (HistoryActivity) longClickHost;
                historyActivity.finish();
                // An enter animation of 0 means no animation for the screen underneath; only the
                // exit animation plays.
                historyActivity.overridePendingTransition(0, 2130772019);
                break;
            case 4:
                BaseActivity verificationActivity = (VerificationActivity) longClickHost;
                verificationActivity.goBack();
                break;
            case 5:
                BaseActivity onboardBaseActivity = (OnboardBaseActivity) longClickHost;
                int i12 = OnboardBaseActivity.START_INDEX;
                onboardBaseActivity.goBack();
                break;
            case 6:
                AbstractResultActivity abstractResultActivity = (AbstractResultActivity) longClickHost;
                // With showHistory set, the press goes through goBack. Otherwise the screen
                // finishes with its own transition pair, which differs from the pair the other
                // listeners here use.
                if (!abstractResultActivity.showHistory) {
                    abstractResultActivity.finish();
                    abstractResultActivity.overridePendingTransition(2130772000, 2130772021);
                    break;
                } else {
                    abstractResultActivity.goBack();
                    break;
                }
            case 7:
                BaseActivity customizationSettingsActivity = (CustomizationSettingsActivity) longClickHost;
                customizationSettingsActivity.goBack();
                break;
            case 8:
                BaseActivity baseSettingsActivity = (BaseSettingsActivity) longClickHost;
                baseSettingsActivity.goBack();
                break;
            case 9:
                ((TimerActivity) longClickHost).goBack();
                break;
            // The default branch covers kind 10 and any other unlisted value. An unexpected kind
            // is therefore treated as MultiTimerActivity, and the cast fails for any other
            // activity.
            default:
                BaseActivity multiTimerActivity = (MultiTimerActivity) longClickHost;
                multiTimerActivity.goBack();
                break;
        }
    }
}
