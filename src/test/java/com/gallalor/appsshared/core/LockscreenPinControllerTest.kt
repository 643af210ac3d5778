/*
 * Drives LockscreenPinController digit by digit and collects the PinResult values it emits on
 * completionRelay. setUp installs a fresh PreferenceHolder as the global PreferenceStore.store,
 * where the controller keeps the PIN under pinKey. Unlocking compares the entered digits with that
 * value. Setup takes a PIN and then its confirmation, and saves the PIN only when the two match.
 */
package com.gallalor.appsshared.core

import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import com.badoo.reaktive.observable.subscribe
import lockscreen.PinResult
import lockscreen.PinSetupState
import lockscreen.PinUnlockState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The lock screen's PIN: set and confirmed, then unlocking with it. */
@RunWith(RobolectricTestRunner::class)
class LockscreenPinControllerTest {
    private lateinit var prefs: PreferenceHolder

    @Before
    fun setUp() {
        prefs = PreferenceHolder(RuntimeEnvironment.getApplication(), 0)
        PreferenceStore.store = prefs
    }

    /** Enters the digits as the keypad does; the completion runs once the fourth digit is in. */
    private fun LockscreenPinController.enter(pin: String, complete: LockscreenPinController.() -> Unit): List<PinResult> {
        val results = mutableListOf<PinResult>()
        val subscription = completionRelay.subscribe(onNext = { results += it })
        // addPinAndCheck returns true once four digits are in, so eight digits give two
        // completions.
        for (digit in pin) if (addPinAndCheck(digit.digitToInt())) complete()
        subscription.dispose()
        return results
    }

    @Test
    fun unlockAcceptsTheStoredPinAndRefusesAnother() {
        prefs.putString("pinKey", "4711")
        val controller = LockscreenPinController(PinUnlockState)
        assertEquals(listOf(PinResult.UNLOCK_FAILURE), controller.enter("4712") { handleUnlockCompletion2() })
        assertEquals(listOf(PinResult.UNLOCK_SUCCESS), controller.enter("4711") { handleUnlockCompletion2() })
    }

    @Test
    fun aPinIsStoredOnlyOnceTheConfirmationMatches() {
        val controller = LockscreenPinController(PinSetupState)
        // setCompleted is false for the first four digits, which routes them to the set step, and
        // true for the next four, which are the confirmation.
        val step: LockscreenPinController.() -> Unit = { if (setCompleted) handleConfirmCompletion2() else handleSetCompletion2() }
        assertEquals(listOf(PinResult.SET_COMPLETE, PinResult.CONFIRM_FAILURE), controller.enter("12341235", step))
        assertNull(prefs.preferences.getString("pinKey", null))
        // After the failed confirmation the same controller starts over at the set step, as the
        // second SET_COMPLETE shows.
        assertEquals(listOf(PinResult.SET_COMPLETE, PinResult.CONFIRM_SUCCESS), controller.enter("12341234", step))
        assertEquals("1234", prefs.preferences.getString("pinKey", null))
    }
}
