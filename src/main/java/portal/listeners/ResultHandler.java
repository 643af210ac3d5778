/*
 * Result callback bound to one main activity instance. It acts only on result code 10; any other
 * code, including a cancel, leaves the main screen open and sets no result.
 */
package portal.listeners;

import app.util.Checks;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.ActivityResultCallback;

import com.gallalor.portal.MySmarTestMainActivity;

// When the launched screen reports result code 10, the main screen passes it on and closes.
public final class ResultHandler implements ActivityResultCallback<ActivityResult> {
    public final MySmarTestMainActivity activity;

    public ResultHandler(MySmarTestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        Checks.checkNotNullParameter("this$0", this.activity);
        if (activityResult.getResultCode() == 10) {
            MySmarTestMainActivity mySmarTestMainActivity = this.activity;
            // A new empty Intent is passed, so none of the returned result's extras travel
            // further; only the code does.
            mySmarTestMainActivity.setResult(10, new Intent());
            mySmarTestMainActivity.finish();
        }
    }
}
