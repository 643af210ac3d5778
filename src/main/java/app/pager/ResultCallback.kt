/*
 * Closes the activity it was given whenever the launched activity returns. Every result code and
 * every result data lead to the same effect.
 */
package app.pager

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * The test onboarding's launcher callback (kind 20): the guidance it started has ended, either into the
 * timer or back into a new onboarding, so this onboarding closes.
 */
class ResultCallback(private val kind: Int, private val activity: Activity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Finishing here removes the onboarding, so it is not returned to once the guidance ends.
        activity.finish()
    }
}
