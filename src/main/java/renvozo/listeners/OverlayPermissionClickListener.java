/*
 * Click listener for the overlay adjustment instruction screen. Index 0 dismisses the activity's
 * animation view. Any other index opens the overlay adjustment activity through the activity's
 * result launcher if the camera permission is already held, and otherwise requests it.
 */
package renvozo.listeners;

import android.content.Intent;
import android.view.View;

import com.gallalor.android.renvozo.activities.OverlayAdjustmentActivity;
import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;

import androidx.core.app.ActivityCompat;
import app.permissions.PermissionUtils;
import java.util.Arrays;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final int index;
    public final OverlayAdjustmentInstructionActivity activity;

    public OverlayPermissionClickListener(OverlayAdjustmentInstructionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                activity.getAnimationView().dismiss();
                return;
            default: {
                String[] permissions = PermissionConstants.cameraPermissions;
                // Arrays.copyOf with length 1 takes the first entry, which for the one-element
                // camera list is the whole list.
                if (PermissionUtils.hasPermissions(activity, Arrays.copyOf(permissions, 1))) {
                    Intent intent = new Intent(activity, OverlayAdjustmentActivity.class);
                    activity.getOverlayLauncher().launch(intent);
                    // Replaces the default transition with the two animation resources given here.
                    activity.overridePendingTransition(2130772001, 2130772020);
                } else {
                    // Request code 0 identifies this request in the activity's permission result
                    // callback.
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                }
                return;
            }
        }
    }
}
