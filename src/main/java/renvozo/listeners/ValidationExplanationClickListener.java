/*
 * Click listener for the device validation explanation screen, with three actions chosen by index.
 * Index 0 starts the validation activity through the activity's result launcher. It passes the
 * overlay id plus a batch type and step number that depend on whether this is the second scan.
 * Index 1 dismisses the animation view, and any other index opens the explanation activity and
 * finishes this one.
 */
package renvozo.listeners;

import android.content.Intent;
import android.view.View;

import com.gallalor.android.renvozo.activities.RenvoZoExplanationActivity;
import com.gallalor.android.renvozo.activities.DeviceValidationActivity;
import com.gallalor.android.renvozo.activities.DeviceValidationExplanationActivity;
import com.gallalor.renvozo.DeviceValidation;
import com.gallalor.mobile.payload.BatchType;

public final class ValidationExplanationClickListener implements View.OnClickListener {
    public final int index;
    public final DeviceValidationExplanationActivity activity;

    public ValidationExplanationClickListener(DeviceValidationExplanationActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                Intent intent = new Intent(activity, DeviceValidationActivity.class);
                intent.putExtra("overlayId", activity.getOverlayId());
                DeviceValidation.Step step;
                String type;
                // A first scan maps to step One with cameraCheck1, and a second scan to step Two
                // with cameraCheck2; the step is sent as its getNumber value, not as the enum.
                if (activity.getSecondScan()) {
                    step = DeviceValidation.Step.Two;
                    type = BatchType.cameraCheck2.toString();
                } else {
                    step = DeviceValidation.Step.One;
                    type = BatchType.cameraCheck1.toString();
                }
                intent.putExtra("type", type);
                intent.putExtra("stepNumber", step.getNumber());
                // Started through the result launcher so this screen's registered callback
                // receives the validation result.
                activity.getResultLauncher().launch(intent);
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 1:
                activity.getAnimationView().dismiss();
                return;
            default:
                activity.startActivity(new Intent(activity, RenvoZoExplanationActivity.class));
                // Finished after starting the next screen so this one is not left on the back
                // stack.
                activity.finish();
                return;
        }
    }
}
