/*
 * A single Runnable carries one of five camera-screen actions, chosen by the index fixed at
 * construction, so callers can post it to a handler or a view. Index 0 counts one more attempt and
 * restarts the scan, 1 stops the scan, and 2 pauses it. Index 3 places the indicator image and the
 * overlay according to the activity's batch type. Any other index turns a feature flag off and
 * brings the camera view to the front, and each branch first rejects a null activity.
 */
package app.listeners;

import app.core.FeatureFlags;
import app.util.Checks;

import android.view.View;
import android.widget.ImageView;

import com.gallalor.mobile.payload.BatchType;

import de.gallalor.analysis.R;
import de.gallalor.analysis.activity.AbstractCameraActivity;

public final class ActivityActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 3, negative ones included, falls to the
     * default branch.
     */
    public final int caseIndex;
    public final AbstractCameraActivity activity;

    public ActivityActionRunnable(AbstractCameraActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0: {
                AbstractCameraActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                // The count is raised before restartScan is called, so the restart runs with the
                // updated value, for example 3 after 2.
                activity.setAttemptCount(activity.getAttemptCount() + 1);
                activity.restartScan();
                return;
            }
            case 1: {
                AbstractCameraActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                activity.stopScan();
                return;
            }
            case 2: {
                AbstractCameraActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                activity.pauseScan();
                return;
            }
            case 3: {
                AbstractCameraActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                BatchType batchType = activity.getBatchType();
                // Only the three batch types below move the overlay; any other type returns
                // without changing the indicator or the overlay.
                switch (batchType) {
                    case test: {
                        ImageView indicatorView = activity.getIndicatorView();
                        // The indicator image is set only if the view exists, but the overlay
                        // offset is applied either way.
                        if (indicatorView != null) {
                            indicatorView.setImageResource(R.drawable.ic_icon_c_band_bottom);
                        }
                        activity.setOverlayOffset(120, 30, 1.7);
                        return;
                    }
                    case cameraCheck1: {
                        ImageView indicatorView = activity.getIndicatorView();
                        if (indicatorView != null) {
                            indicatorView.setImageResource(R.drawable.ic_icon_c_band_right);
                        }
                        // The two camera checks share the right-band image and the last two
                        // arguments and differ only in the first offset, -295 against 185.
                        activity.setOverlayOffset(-295, -20, 1.55);
                        return;
                    }
                    case cameraCheck2: {
                        ImageView indicatorView = activity.getIndicatorView();
                        if (indicatorView != null) {
                            indicatorView.setImageResource(R.drawable.ic_icon_c_band_right);
                        }
                        activity.setOverlayOffset(185, -20, 1.55);
                        return;
                    }
                    default:
                        return;
                }
            }
            default: {
                AbstractCameraActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                View view = activity.getCameraView();
                if (view != null) {
                    // The flag is cleared only when a camera view exists; without one this branch
                    // does nothing.
                    FeatureFlags.enabled = false;
                }
                if (view != null) {
                    view.bringToFront();
                    return;
                }
                return;
            }
        }
    }
}
