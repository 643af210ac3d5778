/*
 * Opens VitDSettingsActivity under Robolectric with AppStart's servers running and checks what its
 * rows and its version line do. Every test builds a fresh screen with settings(), and tapRow
 * scrolls the list so the wanted row is laid out, checks its label, then clicks it. BaseAppState
 * and SettingsStore are updated off the main thread, so tests poll them with eventually. Child
 * screens are built from the intents the settings screen started.
 */
package com.ralrirex.smartest.vitd.views

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.camera.PreferenceStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.utils.SettingsStore
import com.ralrirex.smartest.vitd.R
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.AppStart
import de.gallalor.base.views.PinActivity
import de.gallalor.base.views.RoutingActivity
import de.gallalor.base.views.settings.CustomizationSettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The settings screen as the main menu opens it: its rows open their screens, reset starts the app over, read-out toggles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class VitDSettingsActivityTest {
    private val start = AppStart()
    private val app = RuntimeEnvironment.getApplication() as VitD
    /**
     * The same BaseAppState instance the screens get from the app's DI container, so values set
     * here are the ones the screens read.
     */
    private val state = app.di.direct.instance<BaseAppState>()

    @Before
    fun setUp() = start.startServers()

    @After
    fun tearDown() = start.stopServers()

    private fun settings(): VitDSettingsActivity =
        Robolectric.buildActivity(VitDSettingsActivity::class.java, Intent(app, VitDSettingsActivity::class.java)).setup().get()

    /** Scrolls to the row whose label (and action key) is the string [key] and taps it. */
    private fun VitDSettingsActivity.tapRow(key: Int) {
        // settingIds holds string resource ids in row order, so the index of key is the row's
        // adapter position; a key not in the list gives -1, and the lookup below then fails on !!.
        val position = settingIds.indexOf(key)
        settingsRecyclerView.scrollToPosition(position)
        // Idling runs the scroll and layout pass; without it findViewByPosition can return null
        // for a row that is not bound yet.
        shadowOf(Looper.getMainLooper()).idle()
        val button = settingsRecyclerView.layoutManager!!.findViewByPosition(position)!!.findViewById<Button>(R.id.button)
        // The label check makes any mismatch between settingIds and the rows shown fail here
        // instead of clicking some other row.
        assertEquals(getString(key), button.text.toString())
        button.performClick()
    }

    @Test
    fun thePinRowOpensThePinChange() {
        val screen = settings()
        screen.tapRow(2132017890)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(PinActivity::class.java.name, started.component!!.className)
        // A missing change extra reads as false, so only an intent that sets it to true passes.
        assertTrue(started.getBooleanExtra("change", false))
    }

    @Test
    fun resetAfterConfirmationClearsTheAppStateAndStartsOver() {
        // Sets every flag a finished setup leaves, so the reset has something to clear.
        state.setWelcomeCompleted(true)
        state.setPinCreated(true)
        state.setOnboardingDone(true)
        state.bootstrapped = true
        val prefs = PreferenceStore.store.preferences as SharedPreferences
        // commit() writes synchronously, so the value is already stored when the reset runs.
        prefs.edit().putString("overlay", "stored").commit()
        // Waiting until the PIN flag has reached SettingsStore means the later check for null
        // shows that the reset removed it, not that it was never written.
        eventually { runBlocking { SettingsStore.getBooleanValue("pin_created") } == true }

        val screen = settings()
        screen.tapRow(2132017892)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The reset only starts once the positive button of the confirmation dialog is clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The reset finishes off the main thread, so the looper is idled until a screen is
        // started; peek leaves that intent in the queue for the read below.
        eventually {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(screen).peekNextStartedActivity() != null
        }
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(RoutingActivity::class.java.name, restart.component!!.className)
        assertTrue(screen.isFinishing)
        assertFalse(state.customized || state.pinUnlocked)
        // After the reset the preference file is empty, including the overlay value written above.
        assertTrue(prefs.all.isEmpty())
        eventually { runBlocking { SettingsStore.getBooleanValue("pin_created") } == null }
        // Started over, the router shows the welcome screen as on a fresh install.
        val router = Robolectric.buildActivity(RoutingActivity::class.java, restart).setup().get()
        assertEquals(VitdWelcomeActivity::class.java.name, shadowOf(router).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePrivacyRowsSwitchesShowTheStoredOptOutsAndSwitchThemOnATap() {
        // Waits until the configuration is loaded and the device identifier is known before the
        // opt-outs are set.
        eventually { state.configurationLoaded && state.deviceIdentifier.isNotEmpty() }
        state.setAnalyticsOptedOut(false)
        // The two opt-outs get opposite values; the icons show the opt-out itself, so false shows
        // the off icon and true shows the on icon.
        state.setCrashlyticsOptedOut(true)
        val screen = settings()
        screen.tapRow(2132017891)
        // The privacy screen is built from the intent the settings screen started for this row.
        val privacy = Robolectric.buildActivity(VitdPrivacySettingActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val safety = privacy.findViewById<ImageView>(R.id.safety_toggle_state)
        val diagnostics = privacy.findViewById<ImageView>(R.id.diagnostics_toggle_state)
        // createdFromResId is the resource a drawable was loaded from, so the icons are compared
        // by resource id.
        assertEquals(privacy.getIconOff(), shadowOf(safety.drawable).createdFromResId)
        assertEquals(privacy.getIconOn(), shadowOf(diagnostics.drawable).createdFromResId)
        // One tap on the switch turns analyticsOptedOut from false to true and swaps the safety
        // icon to on.
        privacy.findViewById<View>(R.id.securitySwitch).performClick()
        assertTrue(state.analyticsOptedOut)
        assertEquals(privacy.getIconOn(), shadowOf(safety.drawable).createdFromResId)
        // Switched on and switched off look different.
        val pixel = { icon: Int -> (privacy.getDrawable(icon) as BitmapDrawable).bitmap.getPixel(0, 0) }
        assertNotEquals(pixel(privacy.getIconOn()), pixel(privacy.getIconOff()))
    }

    @Test
    fun eightTapsOnTheVersionLineWithTheDemoPinEnterDemoModeAndEightMoreLeaveIt() {
        // The app state's first load must be through, or it can set the mode back.
        eventually { state.configurationLoaded }
        val screen = settings()
        val versionLine = screen.binding.workflowContainer
        // The version text is passed as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(screen.binding.versionText.text.toString(), screen.binding.versionText.text.contains(" 2.0.7 - "))
        // Eight clicks on the workflow container open the PIN input dialog.
        repeat(8) { versionLine.performClick() }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText("2580")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The mode changes in memory at once, while the stored value follows asynchronously, hence
        // the eventually below.
        assertEquals(AppMode.demo, screen.appState.appMode)
        assertEquals(View.VISIBLE, screen.binding.demoModeLabel.visibility)
        eventually { runBlocking { SettingsStore.getStringValue("app_mode") } == AppMode.demo.name }
        // Leaving asks for no PIN: the mode is back to prod right after the eight clicks.
        repeat(8) { versionLine.performClick() }
        assertEquals(AppMode.prod, screen.appState.appMode)
        assertEquals(View.GONE, screen.binding.demoModeLabel.visibility)
        eventually { runBlocking { SettingsStore.getStringValue("app_mode") } == AppMode.prod.name }
    }

    @Test
    fun theReadOutToggleSwitchesAndIsStored() {
        val screen = settings()
        // This row starts CustomizationSettingsActivity, whose read-out item is tested next.
        screen.tapRow(2132017885)
        val intent = shadowOf(screen).nextStartedActivity
        val custom = Robolectric.buildActivity(CustomizationSettingsActivity::class.java, intent).setup().get()
        // Runs the pending main-thread work of the new screen before the first tap.
        shadowOf(Looper.getMainLooper()).idle()
        // Each tap flips the value: the first shows the active icon and stores true, the second
        // shows the inactive icon and stores false, each stored asynchronously.
        custom.readOutItem.performClick()
        assertEquals(custom.activeIconRes, shadowOf(custom.readOutToggle.drawable).createdFromResId)
        eventually { runBlocking { SettingsStore.getBooleanValue("read_out") } == true }
        custom.readOutItem.performClick()
        assertEquals(custom.inactiveIconRes, shadowOf(custom.readOutToggle.drawable).createdFromResId)
        eventually { runBlocking { SettingsStore.getBooleanValue("read_out") } == false }
    }
}
