/*
 * Runs BaseAppState.fetchAppState, taken from the VitD application's DI, against a BackendStandIn
 * configured for each case. It then checks the state's flags, the saved settings and the batch
 * data stored locally. fetch() registers the app, starts the server, sets backend.url and waits
 * for the state's start-up loading. It then calls the fetch and blocks for up to 20 seconds on the
 * callback. Because fetch() always adds an app and starts the server, a test that fetches more
 * than once first clears the apps and stops the server.
 */
package com.gallalor.appsshared.core.configuration.appState

import android.os.Build
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.gallalor.mobile.payload.Concentration
import com.gallalor.mobile.payload.Meta
import com.gallalor.mobile.payload.Metrics
import com.gallalor.mobile.payload.Workflow
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import de.gallalor.base.service.BaseAppState
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn

/** The app state fetch (AppStateFetcher, run by BaseAppState.fetchAppState) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class AppStateFetcherTest {
    private val backend = BackendStandIn()
    private val di = (RuntimeEnvironment.getApplication() as VitD).di.direct

    private val batch = BatchData5(
        "0500040000020010",
        Meta("0500040000020010", BatchType.test, false, Instant.fromEpochSeconds(0), Instant.fromEpochSeconds(86400),
            true, Workflow.Home1, true, false),
        CameraCheck(null, null),
        BatchData5.Signal5(2, emptyList(), 6, 3, 0.5f, 0f, 0f, 0f, 108, 32, 2f, 0.3f, -0.5f, 2f, 4, 4, 4, 4,
            76, 0, 3, 0f, 0f, 0f, 0f, null, null, null),
        Metrics(50, 10.0, 0.5, 0.5, 250.0, 150.0),
        Concentration(0.0, 1.0, 1.0, 100.0, 0.0, 100.0),
    )

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    /** Runs the app's fetch against the stand-in holding [app]; returns the state and the callback's outcome. */
    private fun fetch(app: BackendStandIn.App): Pair<BaseAppState, Boolean> {
        backend.addApp(app)
        System.setProperty("backend.url", backend.start())
        val state = di.instance<BaseAppState>()
        // The state's own load of its stored values ends first, as before the app's first fetch.
        runBlocking { state.scope.coroutineContext.job.children.forEach { it.join() } }
        // The callback's outcome passes through a CompletableFuture; get() throws a
        // TimeoutException if the callback does not complete within 20 seconds.
        val outcome = CompletableFuture<Boolean>()
        state.fetchAppState(false) { outcome.complete(it) }
        return state to outcome.get(20, TimeUnit.SECONDS)
    }

    /**
     * Settings are saved asynchronously, so the tests poll this value through eventually rather
     * than reading it once.
     */
    private fun stored(key: String) = runBlocking { SettingsStore.getBooleanValue(key) }

    @Test
    fun anEligibleDeviceGetsItsBatchesAndTheFetchTime() {
        // Encoding with the backend's own Json settings gives the batch in the form the server
        // sends it.
        val batchJson = BackendJsonHolder.json.encodeToJsonElement(BatchData5.serializer(), batch).jsonObject
        val (state, ok) = fetch(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), batches = listOf(batchJson)))
        assertTrue(ok)
        // An enabled app with no device lists gives a state that is eligible on every count and
        // not blacklisted.
        assertTrue(state.eligible && state.appKnown && state.deviceEligible && !state.blacklisted)
        assertFalse(state.isDeviceKnown)
        assertTrue(state.timestamp > 0)
        // The batch is stored under its code, and cXExpected must be the 76 given in the Signal5
        // above.
        val row = di.instance<BatchDataService>().getBatchDataByBarcode(batch.batchCode)
        assertEquals("Home1", row?.workflow)
        assertEquals(76L, row?.cXExpected)
    }

    @Test
    fun eachRefusalOfTheBackendClearsItsFlagAndIsSaved() {
        // Each case breaks one condition and names the flag that must end up false: a version that
        // is not enabled, a minimum OS of 99, this model disabled, or an unknown product name.
        val refusals = listOf(
            BackendStandIn.App("vitd", enabledVersions = setOf("1.0.0")) to "versionEligible",
            BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), minOsVersion = 99) to "osEligible",
            BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), disabledDevices = setOf(Build.MODEL)) to "deviceEligible",
            BackendStandIn.App("other", enabledVersions = setOf("2.0.7")) to "appKnown",
        )
        for ((app, flag) in refusals) {
            backend.apps.clear()
            backend.stop()
            val (state, ok) = fetch(app)
            assertFalse(flag, ok)
            assertFalse(state.eligible)
            // Both the specific flag and the overall eligible flag must be saved as false.
            eventually { stored(flag) == false && stored("eligible") == false }
        }
        backend.apps.clear()
        backend.stop()
        // Blacklisting this model also fails the fetch and sets blacklisted on the state.
        val (state, ok) = fetch(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), blacklistedDevices = setOf(Build.MODEL)))
        assertFalse(ok)
        assertTrue(state.blacklisted)
        // A later successful fetch makes the app eligible again.
        backend.apps.clear()
        backend.stop()
        assertTrue(fetch(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"))).second)
        // A blacklist or a refusal does not stick: both flags are saved back once the backend
        // accepts the device.
        eventually { stored("eligible") == true && stored("blacklisted") == false }
    }
}
