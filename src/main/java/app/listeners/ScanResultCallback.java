/*
 * Handles the results returned by screens that the barcode scan activity launches, with the branch
 * fixed by the index given at construction. For indices 0 and 1, an OK result zeroes the matching
 * error counter, and index 0 also marks the C band as detected; any other result stops the scan.
 * Index 2 opens support on an OK result and stops the scan otherwise. Any other index calls
 * resetScanErrors whatever the result code.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.util.Checks;

import de.gallalor.analysis.activity.AbstractCameraActivity;
import de.gallalor.analysis.activity.AbstractResultHandleCameraActivity;
import de.gallalor.analysis.activity.BarcodeScanActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScanResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int caseIndex;
    public final BarcodeScanActivity activity;

    public ScanResultCallback(AbstractResultHandleCameraActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult o) {
        switch (this.caseIndex) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) o;
                BarcodeScanActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                // -1 is RESULT_OK; a cancelled result or any other code takes the else branch and
                // stops the scan.
                if (activityResult.getResultCode() == -1) {
                    activity.setCBandDetected(true);
                    AbstractCameraActivity.ScanError errorType = AbstractCameraActivity.ScanError.C_BAND;
                    // The counter is looked up by error type and zeroed in place; if the map has
                    // no C_BAND entry nothing is reset, but the detected flag has already been
                    // set.
                    AtomicInteger atomicInteger = (AtomicInteger) activity.getScanErrors().get(errorType);
                    if (atomicInteger != null) {
                        // The previous count that getAndSet returns is discarded; only the reset
                        // to zero matters.
                        atomicInteger.getAndSet(0);
                    }
                } else {
                    activity.stopScan();
                }
                return;
            }
            case 1: {
                ActivityResult activityResult = (ActivityResult) o;
                BarcodeScanActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                if (activityResult.getResultCode() == -1) {
                    AbstractCameraActivity.ScanError errorType = AbstractCameraActivity.ScanError.WRONG_PRODUCT;
                    // The same reset as above, but for WRONG_PRODUCT and with no detected flag to
                    // set.
                    AtomicInteger atomicInteger = (AtomicInteger) activity.getScanErrors().get(errorType);
                    if (atomicInteger != null) {
                        atomicInteger.getAndSet(0);
                    }
                } else {
                    activity.stopScan();
                }
                return;
            }
            case 2: {
                ActivityResult activityResult = (ActivityResult) o;
                BarcodeScanActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                // The test is inverted from the branches above: a non-OK result stops the scan,
                // and only an OK result opens support.
                if (activityResult.getResultCode() != -1) {
                    activity.stopScan();
                    return;
                } else {
                    activity.openSupport();
                    return;
                }
            }
            default: {
                ActivityResult activityResult = (ActivityResult) o;
                BarcodeScanActivity activity = this.activity;
                Checks.checkParameterNotNull("this$0", activity);
                // Runs for any result code, a cancelled one included.
                activity.resetScanErrors();
                return;
            }
        }
    }
}
