/*
 * Completes the completer with null when a capture result matches the stored frame number by
 * Callbacks.matchesRequest, and returns whether that result matched.
 */
package app.callbacks2;

import android.hardware.camera2.TotalCaptureResult;

public final class AfCompletionListener implements CaptureResultListener {
    public final long frameNumber;
    public final androidx.concurrent.futures.b_2 completer;

    public AfCompletionListener(long frameNumber, androidx.concurrent.futures.b_2 completer) {
        this.frameNumber = frameNumber;
        this.completer = completer;
    }

    @Override // CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        boolean matched = Callbacks.matchesRequest(totalCaptureResult, this.frameNumber);
        if (matched) {
            // A matching result completes the completer with null.
            this.completer.a(null);
        }
        return matched;
    }
}
