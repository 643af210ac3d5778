/*
 * Runnable that acts on the device validation activity: index 0 restarts the scan, and any other
 * index releases the processing lock and, when a camera view exists, clears its processing-image
 * flag.
 */
package renvozo.listeners;

import com.gallalor.android.renvozo.activities.DeviceValidationActivity;

public final class ValidationResetTask implements Runnable {
    public final int index;
    public final DeviceValidationActivity activity;

    public ValidationResetTask(DeviceValidationActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                activity.restartScan();
                return;
            default:
                activity.setProcessingLock(false);
                // The null check lets the lock be released even when there is no camera view.
                if (activity.getCameraView() != null) activity.getCameraView().setProcessingImage(false);
                return;
        }
    }
}
