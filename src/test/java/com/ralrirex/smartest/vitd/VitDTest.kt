/*
 * Starts the application class under Robolectric and resolves from its DI every type that the
 * screens inject. It checks that BaseAppState, AndroidAppState and the application's appState()
 * are one VitdService object. The second test saves onboarding and consent on that state. It then
 * builds new VitdService instances until one has loaded those values; eventually polls for these
 * background loads and saves.
 */
package com.ralrirex.smartest.vitd

import app.bootstrap.BaseApplication
import app.camera.CameraCheckEntity
import app.config.AppConfig
import app.database.schema.DatabaseInstance
import app.lifecycle.BackgroundChecker
import app.timer.TimerService
import com.gallalor.appsshared.core.analytics.Analytics
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.persistence.history.HistoryService
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.renvozo.RenvozoDatabase
import com.ralrirex.smartest.vitd.service.VitdService
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.config.Config
import de.gallalor.shared.service.AndroidAppState
import de.gallalor.shared.service.DeviceState
import de.gallalor.shared.service.NotificationService
import features.FeatureFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import portalsync.PortalSyncServiceApi
import settings.ConfigHolder
import workflow.WorkflowSelector

/** VitD as Android starts it: its DI with every type that the screens inject, and the app state it keeps. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = VitD::class)
class VitDTest {
    private val app = RuntimeEnvironment.getApplication() as VitD
    private val di = app.di.direct

    @Test
    fun everyInjectedTypeResolvesAndTheAppStateIsOne() {
        val state = di.instance<BaseAppState>()
        assertTrue(state is VitdService)
        assertSame(state, di.instance<AndroidAppState>())
        // assertSame checks identity, so a second instance that merely holds equal data fails.
        assertSame(state, (app as BaseApplication).appState())
        assertEquals("vitd", di.instance<AppConfig>().app.productName)
        // The results are unused; each call throws if its type has no binding.
        di.instance<Analytics>(); di.instance<FeatureFlags>(); di.instance<ConfigHolder>()
        di.instance<WorkflowSelector>(); di.instance<NotificationService>(); di.instance<DeviceState>()
        di.instance<BackgroundChecker>(); di.instance<TimerService>(); di.instance<HistoryService>()
        di.instance<CameraCheckEntity>(); di.instance<BatchDataService>(); di.instance<DatabaseInstance>()
        di.instance<PortalClient>(); di.instance<PortalSyncServiceApi>(); di.instance<RenvozoDatabase>()
        di.instance<Config>()
    }

    @Test
    fun onboardingFlagsAndPrivacyConsentSurviveANewAppState() {
        val state = di.instance<BaseAppState>()
        // Its own first load must be through, or its late save of the stored (no) consent can win.
        eventually { state.configurationLoaded && state.deviceIdentifier.isNotEmpty() }
        state.setWelcomeCompleted(true)
        state.setPinCreated(true)
        state.setLastPrivacyPolicyConsent(di.instance<AppConfig>().privacyVersion)
        state.setOnboardingDone(true)
        // A second app state, as after a restart, loads what the first one saved.
        eventually {
            // A fresh instance is built on each attempt, so a save that lands after one instance
            // has loaded is picked up by a later one.
            val restarted = VitdService(app, di.instance(), di.instance(), di.instance())
            // A timeout in this inner wait throws out of the outer condition, which does not catch
            // it, and ends the test.
            eventually { restarted.configurationLoaded }
            // setOnboardingDone(true) is read back as customized.
            restarted.welcomeCompleted && restarted.pinCreated && restarted.customized &&
                restarted.lastPrivacyPolicyConsent == di.instance<AppConfig>().privacyVersion
        }
    }
}

/** Waits up to five seconds for the background saves and loads of the app state. */
internal fun eventually(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        // The condition is tried before the deadline is checked; after five seconds check throws
        // an IllegalStateException, with about 20 ms between tries.
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}
