/*
 * Checks MobileBackendClient's calls against a BackendStandIn server: app id lookup, app state,
 * scan counts, camera-check upload and overlay creation. JUnit makes a new instance for each test,
 * so each test has its own server and registered app. startBackend sets backend.url before it
 * builds the client, because BackendConfig.fromSettings() takes the URL at that point. Results are
 * read with getOrThrow or exceptionOrNull, and afterwards the tests check the records the server
 * kept.
 */
package com.gallalor.appsshared.backend

import android.os.Build
import app.backend.BackendConfig
import app.obrelin.payload.CameraCheckWithMetadataRequest
import app.obrelin.payload.Point
import com.gallalor.appsshared.backend.mobile.MobileBackendClient
import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.mobile.payload.AppStateRequest
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.OsType
import com.gallalor.mobile.payload.Workflow
import com.gallalor.renvozo.model.UUIDSerializer
import com.gallalor.renvozo.payload.OverlayPayload
import com.gallalor.selroza.payload.ScanType
import com.liftric.cognito.idp.core.getOrThrow
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The backend client against the stand-in backend, which the backend URL setting points at. */
@RunWith(RobolectricTestRunner::class)
class MobileBackendClientTest {
    private val backend = BackendStandIn()
    /**
     * addApp returns the registered App, whose uuid and maxValue the assertions compare against.
     */
    private val app = backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), minOsVersion = 10))
    private lateinit var client: MobileBackendClient

    @Before
    fun startBackend() {
        System.setProperty("backend.url", backend.start())
        client = MobileBackendClient("vitd", BackendConfig.fromSettings())
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("backend.url")
    }

    /**
     * The device reports OS 15, above minOsVersion 10, and identifies itself by Build.MODEL, which
     * is the value overlays are later matched by.
     */
    private fun request(version: String = "2.0.7") =
        AppStateRequest(null, app.uuid, version, AppStateRequest.DeviceDTO(Build.MODEL, OsType.android, "15"))

    @Test
    fun appIdIsTheUuidThatTheBackendKeepsForTheProduct() = runBlocking {
        val appId = client.getAppId().getOrThrow()
        // The id arrives as JSON text and must decode with UUIDSerializer to the uuid the server
        // holds.
        assertEquals(app.uuid, BackendJsonHolder.json.decodeFromString(UUIDSerializer, appId))
    }

    @Test
    fun unknownProductFailsAndSendsNoScanCount() = runBlocking {
        val other = MobileBackendClient("unknown", BackendConfig.fromSettings())
        val failure = other.getAppId().exceptionOrNull()
        // A product the server does not know gives a 404, which surfaces as ktor's
        // ClientRequestException.
        assertEquals(HttpStatusCode.NotFound, (failure as ClientRequestException).response.status)
        // With no app behind it, the scan count fails as well and nothing is recorded.
        assertTrue(other.increaseScanCount(SelroZaRequest(ScanType.test, "B1", Workflow.Home1, true)).isFailure)
        assertTrue(backend.scanCounts.isEmpty())
    }

    @Test
    fun appStateOfAnEligibleDevice() = runBlocking {
        val state = client.getAppState(request()).getOrThrow()
        assertEquals(app.maxValue, state.app.maxValue, 0.0)
        // No overlay exists for this device yet, so the device is unknown and gets no overlay.
        assertFalse(state.deviceKnown)
        assertNull(state.overlay)
    }

    @Test
    fun blockedAppVersionBecomesItsExceptionType() = runBlocking {
        // 1.0.0 is not among the enabled versions, so the refusal must come back as an
        // AppStateAPIException carrying the AppVersionNotEnabled message.
        val failure = client.getAppState(request(version = "1.0.0")).exceptionOrNull()
        assertTrue(failure is AppStateAPIException)
        assertEquals(AppStateAPIExceptionType.AppVersionNotEnabled.message, failure!!.message)
    }

    @Test
    fun errorWithoutAnErrorBodyIsPassedOnAsFailure() = runBlocking {
        val config = BackendConfig.fromSettings()
        // Appending /none sends requests to a path the server does not serve, so the error has no
        // body to map and must surface as some failure other than BackendAPIException.
        val wrongPath = MobileBackendClient("vitd", config.copy(backend = config.backend.copy(apiUrl = config.backend.apiUrl + "/none")))
        val failure = wrongPath.getAppState(request()).exceptionOrNull()
        assertTrue(failure != null && failure !is BackendAPIException)
    }

    @Test
    fun scanCountIsStoredWithTheDevice() = runBlocking {
        // Only the product name was given to the client, so app_id shows that the client resolved
        // that name to the server's uuid.
        client.increaseScanCount(SelroZaRequest(ScanType.cameraCheck, "B123", Workflow.Home1, true)).getOrThrow()
        val record = backend.scanCounts.single().record
        assertEquals(app.uuid.toString(), record.getValue("app_id").jsonPrimitive.content)
        assertEquals("B123", record.getValue("batch_code").jsonPrimitive.content)
        assertEquals("cameraCheck", record.getValue("scan_type").jsonPrimitive.content)
        assertEquals("Home1", record.getValue("workflow").jsonPrimitive.content)
        assertEquals(Build.MODEL, record.getValue("device").jsonObject.getValue("identifier").jsonPrimitive.content)
    }

    @Test
    fun failedCameraCheckIsStoredWithItsImage() = runBlocking {
        // The image bytes must arrive unchanged, byte for byte, including the zero and the
        // negative values.
        val image = byteArrayOf(1, 2, 3, 13, 10, 45, 45, 0, -1)
        val check = CameraCheckWithMetadataRequest(
            app.uuid, "2.0.7", Build.MODEL, OsType.android, UUID.randomUUID(), false, 12f, 30f, 5f,
            "CC42", BatchType.cameraCheck1, true, listOf(Point(1, 2), Point(3, 4)), Clock.System.now(),
        )
        client.uploadCameraCheck(check, image).getOrThrow()
        val stored = backend.cameraChecks.single()
        assertEquals(app.uuid, stored.appUuid)
        assertEquals("CC42", stored.metadata.getValue("batchCode").jsonPrimitive.content)
        assertArrayEquals(image, stored.image)
    }

    @Test
    fun uploadedOverlayMakesTheDeviceKnown() = runBlocking {
        val now = Clock.System.now()
        val overlay = OverlayPayload(
            -1, null, app.uuid, -1, "2.0.7", 2, 12, -7, 1.25, true, 0, now,
            "1", "1", "1", "1", "android", "15", emptyList(), now,
        )
        client.createOverlay(overlay).getOrThrow()
        // The payload never holds Build.MODEL, so the stored model shows that the client adds it.
        assertEquals(Build.MODEL, backend.overlays.single().model)
        val state = client.getAppState(request()).getOrThrow()
        // Once an overlay exists for this model, the same app-state request reports the device as
        // known.
        assertTrue(state.deviceKnown)
        // The returned overlay echoes the upload: 12 and 2 are the values at those positions in
        // the OverlayPayload above.
        assertEquals(12, state.overlay!!.pos.x)
        assertEquals(2, state.overlay!!.pos.exposure)
    }
}
