/*
 * Checks that AppState's setters persist through SettingsStore and that a new AppState loads those
 * values when it starts. settled() joins the children of the state's scope again and again until
 * none remain. A finished load or save may leave further jobs running, and reading earlier could
 * see default values.
 */
package com.gallalor.appsshared.core.configuration.appState

import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStateTest {
    private fun settled(state: AppState) = state.also {
        runBlocking { while (it.scope.coroutineContext.job.children.any()) it.scope.coroutineContext.job.children.forEach { job -> job.join() } }
    }

    @Test
    fun stateSavedBySettersIsLoadedAtTheNextStart() {
        // SettingsStore must be initialised before the first AppState, because its start-up load
        // reads from it.
        SettingsStore.init(RuntimeEnvironment.getApplication())
        val first = settled(AppState())
        // a fresh install: tracking off, eligible, a new device id
        assertTrue(first.analyticsOptedOut)
        assertTrue(first.eligible)
        assertTrue(first.deviceIdentifier.isNotEmpty())
        first.setAnalyticsOptedOut(false)
        first.setEligible(false)
        first.setAppMode(AppMode.demo)
        first.setOverlayScale(1.5)
        settled(first)

        val next = settled(AppState())
        assertFalse(next.analyticsOptedOut)
        assertFalse(next.eligible)
        assertEquals(AppMode.demo, next.appMode)
        assertEquals(1.5, next.overlayScale, 0.0)
        // The device id made at first start is saved and reused, not generated again.
        assertEquals(first.deviceIdentifier, next.deviceIdentifier)
    }
}
