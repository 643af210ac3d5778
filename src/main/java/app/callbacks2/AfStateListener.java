/*
 * Decides from each capture result whether the controller's autofocus request has finished, and if
 * so delivers a FocusResult. It shares focusSucceeded, focusCompleted, currentAfState,
 * timeoutFuture and focusResultCompleter with CameraAfController and AfTimeoutTask, which can end
 * the same request with a failure. With checkAfState set, success is judged from the AF state
 * change; otherwise it is granted at once. Delivery waits for the result that matches targetFrame.
 */
package app.callbacks2;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Future;

public final class AfStateListener implements CaptureResultListener {
    public final CameraAfController session;
    public final boolean checkAfState;
    public final long targetFrame;

    public AfStateListener(CameraAfController session, boolean checkAfState, long targetFrame) {
        this.session = session;
        this.checkAfState = checkAfState;
        this.targetFrame = targetFrame;
    }

    @Override // CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        CameraAfController session = this.session;
        Integer num = totalCaptureResult.get(CaptureResult.CONTROL_AF_STATE);
        boolean done = false;
        // With no AF regions this listener sets neither flag, so it returns true only if
        // focusCompleted was already true.
        boolean hasRegions = session.afRegions.length > 0;
        if (hasRegions) {
            if (this.checkAfState && num != null) {
                // In CaptureResult terms, 3 is ACTIVE_SCAN, 4 FOCUSED_LOCKED and 5
                // NOT_FOCUSED_LOCKED: a scan that locks in focus succeeds, one that locks out of
                // focus fails, and any other state leaves the flags unchanged.
                if (session.currentAfState.intValue() == 3) {
                    if (num.intValue() == 4) {
                        session.focusSucceeded = true;
                        session.focusCompleted = true;
                    } else if (num.intValue() == 5) {
                        session.focusSucceeded = false;
                        session.focusCompleted = true;
                    }
                }
            } else {
                // Focus counts as successful at once when the state is not checked or no AF state
                // was reported.
                session.focusSucceeded = true;
                session.focusCompleted = true;
            }
        }
        if (!session.focusCompleted || !Callbacks.matchesRequest(totalCaptureResult, this.targetFrame)) {
            // Until delivery, the latest non-null state is kept so that the next result can test
            // for the change from 3 to 4 or from 3 to 5.
            if (!session.currentAfState.equals(num) && num != null) {
                session.currentAfState = num;
            }
        } else {
            boolean succeeded = session.focusSucceeded;
            Future future = session.timeoutFuture;
            // Cancelling and clearing the timeout, then nulling the completer, leaves
            // AfTimeoutTask nothing to complete if it still runs.
            if (future != null) {
                future.cancel(true);
                session.timeoutFuture = null;
            }
            androidx.concurrent.futures.b_2 completer = session.focusResultCompleter;
            if (completer != null) {
                completer.a(new w.FocusResult(succeeded));
                session.focusResultCompleter = null;
            }
            done = true;
        }
        return done;
    }
}
