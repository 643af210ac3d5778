/*
 * One ReadyCallback serves three screens, with index choosing which one: 0 treats the host as the
 * device validation explanation activity, 1 as the overlay adjustment instruction activity, and
 * any other value as a camera check activity. In each case onReady starts the screen's animation
 * once. It is guarded by the activity's animationStarted flag, which it sets afterwards, so
 * repeated ready signals do nothing. The host must be of the type its index implies, or the cast
 * throws ClassCastException.
 */
package renvozo.listeners;

import android.widget.ScrollView;

import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity;
import com.gallalor.android.renvozo.activities.OverlayAdjustmentInstructionActivity;

import app.ui2.AnimationView;
import app.ui2.BaseActivity;
import app.ui2.ReadyCallback;
import de.gallalor.base.views.BaseCameraCheckActivity;

public final class DeferredStartCallback implements ReadyCallback {
    public final int index;
    public final BaseActivity host;

    public DeferredStartCallback(BaseActivity host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onReady() {
        // The index is fixed at construction, so an instance always runs the same branch.
        switch (index) {
            case 0: {
                DeviceValidationExplanationActivity activity = (DeviceValidationExplanationActivity) host;
                if (!activity.animationStarted) {
                    // A second scan shows its own animation resource, and a first scan shows the
                    // intro title resource; both pass true as the second argument.
                    if (activity.getSecondScan()) {
                        AnimationView player = activity.getAnimationView();
                        // Make sure the lazily created config exists
                        activity.getConfig();
                        player.showResource(activity.getSecondScanAnimResId(), true);
                    } else {
                        AnimationView player = activity.getAnimationView();
                        activity.getConfig();
                        player.showResource(activity.getIntroTitleResId(), true);
                    }
                    // The flag is set only after showResource returns, so if that call throws, a
                    // later ready signal tries again.
                    activity.animationStarted = true;
                }
                return;
            }
            case 1: {
                OverlayAdjustmentInstructionActivity activity = (OverlayAdjustmentInstructionActivity) host;
                if (!activity.animationStarted) {
                    AnimationView player = activity.getAnimationView();
                    activity.getConfig();
                    player.showResource(activity.getAnimationResId(), true);
                    activity.animationStarted = true;
                }
                return;
            }
            default: {
                // This branch catches every index other than 0 and 1, negatives included.
                BaseCameraCheckActivity activity = (BaseCameraCheckActivity) host;
                if (!activity.animationStarted) {
                    // This branch takes looping from the activity's isVideoEnabled, while the other
                    // two branches always pass true.
                    activity.getAnimationView().showResource(2131951641, activity.isVideoEnabled);
                    activity.animationStarted = true;
                    ((ScrollView) activity.getBinding().animationLayout).invalidate();
                }
                return;
            }
        }
    }
}
