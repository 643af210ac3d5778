/*
 * Opens VitdMultitimerActivity under Robolectric with AppStart's servers around the test, presses
 * its add button and works the MaterialDialog that appears. The dialog's positive button must stay
 * disabled for a name made only of spaces and become enabled for a real name. Pressing it must
 * leave exactly one running multi-timer carrying that label.
 */
package de.gallalor.multitimer

import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.VitdMultitimerActivity
import de.gallalor.base.views.AppStart
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The multi-timer screen as the home screen opens it: its add button's dialog names and starts a timer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class MultiTimerActivityTest {
    private val start = AppStart()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    @Test
    fun addDialogRefusesABlankNameAndStartsANamedTimer() {
        val controller = Robolectric.buildActivity(VitdMultitimerActivity::class.java).setup()
        val screen = controller.get()
        screen.binding.addTimer.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val add = dialog.getActionButton(WhichButton.POSITIVE)

        // A name of spaces only can't be added.
        dialog.getInputField().setText("   ")
        assertFalse(add.isEnabled)
        dialog.getInputField().setText("Kit 2")
        assertTrue(add.isEnabled)
        add.performClick()
        // The labels must equal a one-element list, so a duplicate start or a timer left over from
        // elsewhere also fails this check.
        eventually { screen.timerService.runningMultiTimers().map { it.label } == listOf("Kit 2") }
        shadowOf(Looper.getMainLooper()).idle()
        // Destroys the activity inside the test, before tearDown stops the servers.
        controller.destroy()
    }
}
