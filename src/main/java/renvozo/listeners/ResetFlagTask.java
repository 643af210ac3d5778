package renvozo.listeners;

import com.gallalor.android.renvozo.activities.OverlayAdjustmentActivity;

/**
 * Clears the flicker lock so that frames are analysed again on the overlay adjustment screen. Every index
 * does the same thing.
 */
public final class ResetFlagTask implements Runnable {
    public final int index;
    public final OverlayAdjustmentActivity activity;

    public ResetFlagTask(OverlayAdjustmentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                activity.flickerLock = false;
                return;
            default:
                activity.flickerLock = false;
                return;
        }
    }
}
