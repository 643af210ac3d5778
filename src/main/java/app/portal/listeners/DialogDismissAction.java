/*
 * Runnable for the share-select activity whose action is fixed by the mode. Mode 0 opens the main
 * screen, finishes the current activity and sets the transition animations. Any other mode hides
 * the root of the overlay binding.
 */
package app.portal.listeners;

import android.view.View;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.gallalor.portal.MySmarTestMainActivity;
import com.gallalor.portal.share.MySmarTestShareSelectActivity;

import overlay.OverlayBinding;

public final class DialogDismissAction
        implements Runnable {
    public final MySmarTestShareSelectActivity activity;
    // 0: open the main screen, any other value: hide the overlay
    public final int mode;

    public DialogDismissAction(MySmarTestShareSelectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The default label comes first: non-zero modes hide the overlay and return, while the
        // empty case 0 falls through to the navigation below.
        switch (this.mode) {
            default: {
                this.activity.binding.overlay.root.setVisibility(View.GONE);
                return;
            }
            case 0: {
            }
        }
        MySmarTestShareSelectActivity mySmarTestShareSelectActivity = this.activity;
        mySmarTestShareSelectActivity.startActivity(new Intent(mySmarTestShareSelectActivity, MySmarTestMainActivity.class));
        mySmarTestShareSelectActivity.finish();
        // Called right after startActivity and finish, so the two animations apply to this switch
        // of screens.
        mySmarTestShareSelectActivity.overridePendingTransition(2130772001, 2130772020);
    }
}
