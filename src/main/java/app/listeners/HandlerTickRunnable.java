/*
 * A self-rescheduling Runnable drives two periodic loops of the camera activity. Index 0 checks
 * the thresholds and reposts itself on the threshold handler every 4 seconds, and nothing here
 * stops that loop. Any other index refreshes the camera overlay and reposts itself on the counter
 * handler every 5 seconds until the activity reports that it has stopped.
 */
package app.listeners;

import android.os.Handler;

import app.camera.BaseCameraView;

import de.gallalor.analysis.activity.AbstractCameraActivity;

public final class HandlerTickRunnable implements Runnable {
    public final int caseIndex;
    public final AbstractCameraActivity activity;

    public HandlerTickRunnable(AbstractCameraActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                AbstractCameraActivity activity = this.activity;
                activity.checkThresholds();
                ((Handler) activity.getThresholdHandler().getValue()).postDelayed(this, 4000L);
                return;
            }
            default: {
                AbstractCameraActivity activity = this.activity;
                // Once the activity is stopped the runnable is not posted again, which ends the
                // overlay loop until something posts it anew.
                if (!activity.getStopped()) {
                    BaseCameraView baseCameraView = activity.getCameraView();
                    if (baseCameraView != null) {
                        baseCameraView.updateOverlay();
                    }
                    ((Handler) activity.getCounterHandler().getValue()).postDelayed(this, 5000L);
                }
                return;
            }
        }
    }
}
