/*
 * A countdown timer acts only when it finishes and ignores its ticks. The constructor sets the
 * mode, and on finish the mode decides whether the activity's timeout handler runs or the
 * preview's camera-opened flag is cleared. The target field is cast back to the type that matches
 * the mode.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.KeyEvent;

import app.camera2.Camera2Preview;

import de.gallalor.analysis.activity.AbstractCameraActivity;

public final class ActivityCountdownTimer extends CountDownTimer {
    public final int mode;
    public final KeyEvent.Callback target;

    /**
     * Mode 0 runs for the given time, ticking once a second, and then calls onTimeout on the
     * activity.
     */
    public ActivityCountdownTimer(AbstractCameraActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.mode = 0;
        this.target = activity;
    }

    /**
     * Mode 1 is a fixed one-second timer that marks the preview's camera as not opened when it
     * finishes.
     */
    public ActivityCountdownTimer(Camera2Preview preview) {
        super(1000L, 1000L);
        this.mode = 1;
        this.target = preview;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                ((AbstractCameraActivity) this.target).onTimeout();
                return;
            default:
                ((Camera2Preview) this.target).cameraOpened = false;
                return;
        }
    }

    @Override
    public final void onTick(long l) {
    }
}
