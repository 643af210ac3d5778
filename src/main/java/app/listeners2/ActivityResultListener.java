/*
 * Handles activity results for camera check and setup screens, with the branch picked by the kind
 * given at construction. Each branch casts the stored activity to a specific subclass, so a kind
 * paired with the wrong activity fails with a ClassCastException. Kind 0 reacts to a check result:
 * a cancel on a repeat run closes the activity, and an OK result either moves to the paused screen
 * or, on failure, launches CameraCheckFailedActivity. Kind 1 switches to the paused screen after a
 * cancel. Any other kind ignores the result and opens RoutingActivity.
 */
package app.listeners2;

import android.view.View;
import app.ui2.BaseActivity;
import app.util.Checks;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import de.gallalor.base.views.BaseCameraCheckActivity;
import de.gallalor.base.views.CameraCheckFailedActivity;
import de.gallalor.base.views.RoutingActivity;

public final class ActivityResultListener implements ActivityResultCallback<ActivityResult>
{

  public final BaseActivity activity;
  public final int kind;

  public ActivityResultListener(BaseActivity activity, int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(ActivityResult value)
  {
    switch (kind) {
      case 0:
        BaseCameraCheckActivity this$0 = (BaseCameraCheckActivity)activity;
        ActivityResult it = (ActivityResult)value;
        Checks.checkNotNull("this$0", this$0);
        // A result code of 0 is RESULT_CANCELED, and in that case the activity only closes when it
        // is a repeat run; the OK branch below cannot also run for the same result.
        if (it.getResultCode() == 0 && this$0.isRepeat) {
          this$0.finish();
        }
        // -1 is RESULT_OK; only an OK result is inspected further.
        if (it.getResultCode() == -1) {
          Intent intent = it.getData();
          Boolean flag;
          // With no returned intent the flag stays null, which takes the failure branch the same
          // way a false "result" extra does.
          if (intent != null) {
            flag = Boolean.valueOf(intent.getBooleanExtra("result", false));
          } else {
            flag = null;
          }
          if (flag != null && flag.booleanValue()) {
            // When the screen is already paused, setupLayout is called instead of building the
            // paused state again.
            if (this$0.isPaused) {
              this$0.setupLayout();
            } else {
              this$0.getTitleView().setText(2132017246);
              this$0.getAnimationView().showResource(2131951642, this$0.isVideoEnabled);
              ((TextView)this$0.getBinding().headerText).setText(2132017241);
              // isPaused is set here so that the next successful result goes through setupLayout
              // instead.
              this$0.isPaused = true;
              this$0.applyScreenColor(2131100479);
              ((TextView)this$0.findViewById(2131362470)).setText("");
              TextView textView2 = (TextView)this$0.findViewById(2131362478);
              ImageView imageView = (ImageView)this$0.findViewById(2131362471);
              RelativeLayout relativeLayout = (RelativeLayout)this$0.findViewById(2131362469);
              textView2.setText(this$0.getString(2132017752));
              imageView.setImageResource(2131231183);
              relativeLayout.setVisibility(View.VISIBLE);
              relativeLayout.bringToFront();
              // The overlay layout is shown and raised above its siblings now, and a view action
              // is posted on it to run one second later.
              relativeLayout.postDelayed(new ViewActionRunnable(this$0, 1, relativeLayout), 1000L);
            }
          } else {
            Intent intent1 = new Intent(this$0, CameraCheckFailedActivity.class);

            // A failed check opens the failure screen through the activity's settings launcher,
            // whose result comes back through that launcher.
            this$0.settingsLauncher.launch(intent1);
          }
        }
        break;

      case 1:
        BaseCameraCheckActivity this$01 = (BaseCameraCheckActivity)activity;
        ActivityResult it1 = (ActivityResult)value;
        Checks.checkNotNull("this$0", this$01);
        // Only a cancel result changes state; other result codes leave the activity untouched.
        if (it1.getResultCode() == 0) {
          this$01.isFirstRun = false;
          if (this$01.isPaused) {
            this$01.setupLayout();
          }
          this$01.getTitleView().setText(2132017246);
          this$01.getAnimationView().showResource(2131951641, this$01.isVideoEnabled);
          ((TextView)this$01.getBinding().headerText).setText(2132017241);
          this$01.isPaused = true;
        }
        break;

      default:
        SetupBaseActivity this$02 = (SetupBaseActivity)activity;
        // The result itself is not used; this branch always navigates on.
        ActivityResult it2 = (ActivityResult)value;

        Checks.checkNotNull("this$0", this$02);
        this$02.startActivity(new Intent(this$02, RoutingActivity.class));
        this$02.overridePendingTransition(2130772001, 2130772020);
        break;
    }
  }
}
