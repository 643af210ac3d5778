/*
 * Runs the whole two-step camera check under Robolectric. setUp registers a back camera and a
 * server that serves two batches whose expected camera-check values are MEASURED and MEASURED +
 * 40. The test first fetches the app state so the batches are known. step() then taps the check's
 * start button, builds the scan screen the check started for a result, pushes the same frame
 * through the camera's preview callback until the scan finishes, and hands the scan's result back
 * to the check. The frames measure about the first value and not the second, so step one passes
 * and step two leads to the failure screen and an upload.
 */
package com.ralrirex.smartest.vitd.views

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.analysis.stripBatch
import app.camera.PreferenceStore
import app.measurement.CameraCheck as StoredCameraCheck
import app.preferences.PreferenceHolder
import bindings.ButtonBinding
import com.gallalor.algore.STRIP_FRAME_HEIGHT
import com.gallalor.algore.STRIP_FRAME_WIDTH
import com.gallalor.algore.drawStripFrame
import com.gallalor.android.renvozo.activities.ShadowLumaYuvImage
import com.gallalor.android.renvozo.activities.sensorFrame
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import de.gallalor.analysis.activity.scan.CameraActivity
import de.gallalor.analysis.cameraview.v1.CameraView
import de.gallalor.base.R
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.CameraCheckFailedActivity
import java.time.Duration
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowCamera
import storage.DatabaseHolder
import stubs.backend.BackendStandIn

/**
 * The camera check from its screen, with the backend stand-in serving one batch for each step: each step's
 * scan screen gets camera frames of its batch's barcode (large, as the check's overlay asks) over the drawn
 * strip, handed to its camera view as the back camera's sensor (orientation 90) delivers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class, shadows = [ShadowLumaYuvImage::class])
class VitdCameraCheckActivityTest {
    private val app = RuntimeEnvironment.getApplication() as VitD
    private val backend = BackendStandIn()

    /**
     * Copies stripBatch() with code set in both the batch and its meta, the given type and a
     * CameraCheck of expected and 5.0, then encodes it with BatchData5's serializer to the JSON
     * object the server serves.
     */
    private fun batch(code: String, type: BatchType, expected: Double) = stripBatch().let {
        BackendJsonHolder.json.encodeToJsonElement(BatchData5.serializer(),
            it.copy(batchCode = code, meta = it.meta.copy(batchCode = code, type = type), cameraCheck = CameraCheck(expected, 5.0))).jsonObject
    }

    @Before
    fun setUp() {
        PreferenceStore.store = PreferenceHolder(app, 0)
        // Camera 0 is registered as the back camera with sensor orientation 90, the layout that
        // the frames built in step() assume.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"),
            batches = listOf(batch(STEP1, BatchType.cameraCheck1, MEASURED), batch(STEP2, BatchType.cameraCheck2, MEASURED + 40))))
        System.setProperty("backend.url", backend.start())
        // Granting CAMERA lets the scan screens open the camera without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
        // ShadowCamera keeps its camera info statically, so it is cleared for the next test.
        ShadowCamera.clearCameraInfo()
    }

    /**
     * Each round advances the main looper by 100 ms and then checks condition.
     */
    private fun idleUntil(condition: () -> Boolean) = eventually {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /** Taps the check's start button and scans [code] in the scan screen it opens; returns that screen. */
    private fun step(check: VitdCameraCheckActivity, code: String): CameraActivity {
        ((check.binding.headerSkip as ButtonBinding).button as Button).performClick()
        var started: Intent? = null
        // The check starts the scan for a result; nextStartedActivityForResult is consumed when
        // read, so its intent is saved as soon as it appears.
        idleUntil { shadowOf(check).nextStartedActivityForResult?.intent?.also { started = it } != null }
        val scan = Robolectric.buildActivity(CameraActivity::class.java, started).setup().get()
        val view = scan.cameraView as CameraView
        // The barcode code is drawn at module size 17 with its corner at (150, 120), and
        // sensorFrame turns the picture into the layout the camera sensor delivers.
        val frame = sensorFrame(drawStripFrame(testBandGrey = 120, code = code, module = 17, left = 150, top = 120))
        // The preview size is height by width because the orientation-90 sensor delivers the frame
        // turned by a quarter.
        CameraView.camera.parameters = CameraView.camera.parameters.apply { setPreviewSize(STRIP_FRAME_HEIGHT, STRIP_FRAME_WIDTH) }
        // A 60 s wall-clock limit ends the loop if the scan never finishes; each frame waits until
        // the view is no longer processing the last one, so none arrives while it is busy.
        val end = System.currentTimeMillis() + 60_000
        while (!scan.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(CameraView.camera).invokePreviewCallback(frame)
            idleUntil { !view.frameProcessing }
        }
        // The scan's result code and intent go to the check as if the scan had returned, which is
        // how the check learns the step's outcome.
        shadowOf(check).receiveResult(started, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        return scan
    }

    @Test
    fun theFirstStepPassesTheSecondFailsAndItsImageReachesTheBackend() {
        val state = app.di.direct.instance<BaseAppState>()
        eventually { state.configurationLoaded && state.deviceIdentifier.isNotEmpty() }
        var fetched = false
        state.fetchAppState(false) { fetched = it }
        eventually { fetched }
        val check = Robolectric.buildActivity(VitdCameraCheckActivity::class.java, Intent(app, VitdCameraCheckActivity::class.java)).setup().get()

        val first = step(check, STEP1)
        // After step one the scan reports true, the check shows its result overlay, and the stored
        // camera check with id 1 is valid.
        assertTrue(shadowOf(first).resultIntent.getBooleanExtra("result", false))
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.result_overlay).visibility)
        val stored = DatabaseHolder.database!!.cameraCheckQueries
        assertTrue((stored.selectById(1).executeAsOne() as StoredCameraCheck).valid)

        val second = step(check, STEP2)
        // The second scan still ends with RESULT_OK; the failure shows as the check starting
        // CameraCheckFailedActivity for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        val failed = shadowOf(check).nextStartedActivityForResult.intent
        assertEquals(CameraCheckFailedActivity::class.java.name, failed.component!!.className)
        val failure = Robolectric.buildActivity(CameraCheckFailedActivity::class.java, failed).setup().get()
        // The contact button stays hidden on this failure screen.
        assertEquals(View.GONE, failure.binding.btnContact.visibility)

        // Both scans reach the server, but there is only one camera-check upload, which belongs to
        // the failed second step.
        idleUntil { backend.scanCounts.size == 2 && backend.cameraChecks.size == 1 }
        val upload = backend.cameraChecks.single()
        assertEquals(STEP2, upload.metadata.getValue("batchCode").jsonPrimitive.content)
        // The upload is tied to the identifier of this device.
        assertEquals(state.deviceIdentifier, upload.metadata.getValue("userId").jsonPrimitive.content)
        assertTrue(upload.image.isNotEmpty())
    }

    companion object {
        const val STEP1 = "0500040000020011"
        const val STEP2 = "0500040000020012"
        /** About the concentration that the native stand-ins measure in these frames (84.6). */
        const val MEASURED = 85.0
    }
}
