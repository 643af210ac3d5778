/*
 * Chains three screens that share one layout. Each step shows its text resource, and its button
 * starts the step that nextScreen names, with a copy of the intent this step was started with,
 * then finishes this step. The order runs instructions, intro, test start; the last returns null,
 * so its button only closes it.
 */
package de.gallalor.base.views

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import de.gallalor.shared.views.BaseActivity

/**
 * The steps of the profiling decision (HomeActivity.checkState): each shows its text and goes on to
 * the next step with the extras it was started with; the test start leads back to the home screen.
 */
abstract class ProfileStepActivity(private val textRes: Int) : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_profile_step

    /** The next screen, or null where the step ends. */
    abstract fun nextScreen(): Class<*>?

    override fun bindViews(view: View) {
        view.findViewById<TextView>(R.id.profileStepText).setText(textRes)
        view.findViewById<Button>(R.id.profileStepButton).setOnClickListener {
            nextScreen()?.let { startActivity(ActivityInfo(it, Intent(intent)).buildIntent(this)) }
            // Runs whether or not a next screen exists, so finished steps never stay on the back
            // stack.
            finish()
        }
    }
}

class ProfileInstructionsActivity : ProfileStepActivity(R.string.profile_instructions_text) {
    override fun nextScreen(): Class<*> = ProfileIntroActivity::class.java
}

class ProfileIntroActivity : ProfileStepActivity(R.string.profile_intro_text) {
    override fun nextScreen(): Class<*> = TestStartActivity::class.java
}

class TestStartActivity : ProfileStepActivity(R.string.test_start_text) {
    override fun nextScreen(): Class<*>? = null
}
