/*
 * Drives the guided test from the onboarding's last page through every step to the test timer, and
 * opens the leaflet from it. startGuidance builds the test onboarding and taps its button until it
 * starts an activity for result. It then builds VitdTestGuidanceActivity from that intent and
 * hands its texture view a surface. The first test steps forward and back once, then through every
 * step, checking progress, texts and any notification page. It ends with the timer running and the
 * timer and volume-alert screens started. The second test opens the leaflet and checks which
 * section it expands and that the reveal view hides on return.
 */
package de.gallalor.base.views.guidance

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.ralrirex.smartest.vitd.R
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.VitdLeafletActivity
import com.ralrirex.smartest.vitd.views.VitdTestGuidanceActivity
import com.ralrirex.smartest.vitd.views.VitdTimerActivity
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity
import de.gallalor.base.views.AppStart
import de.gallalor.base.views.VolumeAlertActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The guided test as the test onboarding starts it: the next button steps through every step, then the timer starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class GuidanceActivityTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    /**
     * Two seconds of looper time for posted work and transitions after each tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The guidance screen as the test onboarding's last page starts it, with its first step's animation loaded. */
    private fun startGuidance(): ActivityController<VitdTestGuidanceActivity> {
        val onboard = Robolectric.buildActivity(VitdTestOnboardActivity::class.java).setup().get()
        // One dot a page of the onboarding.
        assertEquals(onboard.pagerController.getPagerAdapter().itemCount, onboard.binding.indicator.childCount)
        var started = shadowOf(onboard).nextStartedActivityForResult
        // Each tap moves one page on, and idle runs the transition. The last page's tap starts the
        // guidance for result, which ends the loop.
        while (started == null) {
            onboard.binding.buttonBinding.let { (it as app.buttons.ButtonBinding).button }.performClick()
            idle()
            started = shadowOf(onboard).nextStartedActivityForResult
        }
        // Built from the intent the onboarding started, so the guidance gets the onboarding's
        // extras.
        val controller = Robolectric.buildActivity(VitdTestGuidanceActivity::class.java, started.intent).setup()
        // A phone's renderer hands the video view its surface once the screen is drawn; Robolectric draws no surfaces.
        controller.get().animationView.textureView.let { it.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 100, 100) }
        idle()
        return controller
    }

    @Test
    fun nextButtonStepsThroughTheGuidanceAndStartsTheTimer() {
        val guidance = startGuidance().get()
        val steps = guidance.steps
        // One step on, and back with the toolbar's back button, which takes taps again once the step has slid in.
        guidance.binding.actionButton.performClick()
        idle()
        // One tap moves to step 1. The navigation button is clickable again before it is tapped to
        // go back.
        assertEquals(1, guidance.currentStep)
        assertTrue(guidance.navigationButton.isClickable)
        guidance.navigationButton.performClick()
        idle()
        // After the way back the walk starts at step 0, so the loop index and currentStep must
        // agree on every pass.
        for (step in steps.indices) {
            assertEquals(step, guidance.currentStep)
            // Progress runs in hundreds per step: at step 3 the bar shows 300.
            assertEquals(step * 100, guidance.binding.progressBar.progress)
            assertEquals(guidance.getString(steps[step].description), guidance.binding.guidanceText.text.toString())
            assertEquals(guidance.getString(steps[step].title), guidance.titleView.text.toString())
            // The button takes taps once the step's animation has played (Lottie loads it on a thread of its own).
            eventually {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                guidance.binding.actionButton.isEnabled && guidance.binding.actionButton.isShown
            }
            guidance.binding.actionButton.performClick()
            idle()
            // A step with a notificationTextId shows that text in the title view after its tap. A
            // second tap is needed to move past it.
            if (steps[step].notificationTextId != null) {
                assertEquals(guidance.getString(steps[step].notificationTextId!!), guidance.binding.titleView.text.toString())
                guidance.binding.actionButton.performClick()
                idle()
            }
        }
        // After the last step's tap, currentStep equals steps.size, one past the last index.
        assertEquals(steps.size, guidance.currentStep)
        // The test timer runs, its screen is started, and the volume alert over it (Robolectric's volume is 0).
        assertNotNull(guidance.timerService.getActiveTimer())
        // Robolectric hands out started intents newest first, so the list of two is reversed to
        // timer, then volume alert.
        assertEquals(
            listOf(VitdTimerActivity::class.java.name, VolumeAlertActivity::class.java.name),
            generateSequence { shadowOf(guidance).nextStartedActivity }.map { it.component!!.className }.take(2).toList().reversed()
        )
        assertTrue(guidance.isFinishing)
    }

    @Test
    fun leafletButtonOpensTheLeafletOverTheGuidance() {
        val controller = startGuidance()
        val guidance = controller.get()
        guidance.binding.nextButton.performClick()
        idle()
        val leaflet = shadowOf(guidance).nextStartedActivity
        assertEquals(VitdLeafletActivity::class.java.name, leaflet.component!!.className)
        assertTrue(leaflet.getBooleanExtra("guidance", false))
        // The leaflet's item extra equals the guidance's stepCount.
        assertEquals(guidance.stepCount, leaflet.getIntExtra("item", -1))
        // The leaflet has its toolbar and opens the section of the guidance's step, that one only.
        val leafletScreen = Robolectric.buildActivity(VitdLeafletActivity::class.java, leaflet).setup().get()
        assertEquals(leafletScreen.getString(R.string.labels_settings_sound_filter_title), leafletScreen.findViewById<TextView>(R.id.title).text.toString())
        val sections = leafletScreen.findViewById<ExpandableListView>(R.id.expandable_list)
        // The expected list is true only at the index equal to stepCount, so exactly that one
        // group must be expanded.
        assertEquals(leafletScreen.headers.indices.map { it == guidance.stepCount }, leafletScreen.headers.indices.map { sections.isGroupExpanded(it) })
        // Back from the leaflet, the reveal that covered the screen shrinks away.
        assertEquals(View.VISIBLE, guidance.binding.revealView.visibility)
        // Pause, stop, restart and resume bring the guidance back to the front as it would after
        // the leaflet closes. The idle that follows lets the reveal finish.
        controller.pause().stop().restart().resume()
        idle()
        assertEquals(View.INVISIBLE, guidance.binding.revealView.visibility)
    }
}
