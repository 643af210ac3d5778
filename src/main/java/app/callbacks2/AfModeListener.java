/*
 * Waits for a capture result that reports the requested AF mode and matches the stored frame
 * number, then completes and clears the controller's pending AF-mode completer.
 */
package app.callbacks2;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class AfModeListener implements CaptureResultListener {
    public final CameraAfController owner;
    public final int afMode;
    public final long frameNumber;

    public AfModeListener(int afMode, long frameNumber, CameraAfController cameraAfController) {
        this.owner = cameraAfController;
        this.afMode = afMode;
        this.frameNumber = frameNumber;
    }

    @Override // CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        CameraAfController cameraAfController = this.owner;
        // Both tests must pass; a result for the right frame that reports another AF mode returns
        // false.
        if (totalCaptureResult.get(CaptureResult.CONTROL_AF_MODE).intValue() != this.afMode || !Callbacks.matchesRequest(totalCaptureResult, this.frameNumber)) {
            return false;
        }
        androidx.concurrent.futures.b_2 completer = cameraAfController.afModeCompleter;
        if (completer == null) {
            // A match still returns true when no completer is pending.
            return true;
        }
        completer.a(null);
        // Clearing the field means a later matching result returns true without completing
        // anything again.
        cameraAfController.afModeCompleter = null;
        return true;
    }
}
