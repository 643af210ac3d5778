/*
 * Puts a time limit on autofocus requests of CameraAfController and shares timeoutFuture,
 * focusSucceeded and focusResultCompleter with AfStateListener, which completes the same request
 * on success. Each task carries the sequence number of the request it was made for. Its work
 * applies only while controller.sequenceId still equals that number.
 */
package app.callbacks2;

import java.util.concurrent.Future;

public final class AfTimeoutTask implements Runnable {
    public final int action;
    public final long sequence;
    public final CameraAfController controller;

    public AfTimeoutTask(int action, long sequence, CameraAfController controller) {
        this.action = action;
        this.sequence = sequence;
        this.controller = controller;
    }

    // 0 and 1 move onto the controller's executor as 3 and 2; 2 cancels metering and
    // 3 fails the pending focus, both only while the sequence is still current
    @Override
    public final void run() {
        AfTimeoutTask task;
        CameraAfController controller;
        long sequenceCheck;
        Future future;
        switch (this.action) {
            case 0:
                controller = this.controller;
                // Re-posting keeps the reads and writes of controller state on the controller's
                // executor rather than on the thread this task first ran on.
                controller.executor.execute(new AfTimeoutTask(3, this.sequence, controller));
                break;
            case 1:
                controller = this.controller;
                controller.executor.execute(new AfTimeoutTask(2, this.sequence, controller));
                break;
            case 2:
                task = this;
                controller = task.controller;
                sequenceCheck = task.sequence;
                // A different sequenceId means a newer request is active, so a late task from an
                // earlier request leaves metering alone.
                if (sequenceCheck == controller.sequenceId) {
                    controller.cancelMetering();
                }
                break;
            default:
                task = this;
                controller = task.controller;
                sequenceCheck = task.sequence;
                if (sequenceCheck == controller.sequenceId) {
                    // This fails the request in the same steps AfStateListener uses on success:
                    // cancel and clear the timeout future, then complete and null the completer.
                    // Whichever path runs second finds nothing left to complete.
                    controller.focusSucceeded = false;
                    future = controller.timeoutFuture;
                    if (future != null) {
                        future.cancel(true);
                        controller.timeoutFuture = null;
                    }

                    androidx.concurrent.futures.b_2 completer = controller.focusResultCompleter;
                    if (completer != null) {
                        completer.a(new w.FocusResult(false));
                        controller.focusResultCompleter = null;
                    }
                }
        }
    }
}
