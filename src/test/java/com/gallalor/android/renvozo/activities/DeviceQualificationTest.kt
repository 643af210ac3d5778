package com.gallalor.android.renvozo.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.analysis.SignalAnalyzer
import app.analysis.stripBatch
import app.barcode2.DetectedBarcode
import app.camera.PreferenceStore
import app.preferences.PreferenceHolder
import barcode.ZxingBarcodeReader
import com.gallalor.algore.AlgoreBitmapHelper
import com.gallalor.algore.STRIP_FRAME_HEIGHT
import com.gallalor.algore.STRIP_FRAME_WIDTH
import com.gallalor.algore.drawStripFrame
import com.gallalor.android.renvozo.R
import com.gallalor.appsshared.backend.BackendJsonHolder
import com.gallalor.appsshared.utils.SettingsStore
import com.gallalor.mobile.payload.AppStateResponse5.BatchData5
import com.gallalor.mobile.payload.BatchType
import com.gallalor.mobile.payload.CameraCheck
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.eventually
import com.ralrirex.smartest.vitd.views.VitdSetupActivity
import com.ralrirex.smartest.vitd.views.onboard.VitdTestOnboardActivity
import de.gallalor.analysis.activity.AbstractCameraActivity
import de.gallalor.analysis.activity.AbstractCameraActivity.ScanError
import de.gallalor.analysis.cameraview.v1.CameraView
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.PinActivity
import de.gallalor.base.views.RoutingActivity
import de.gallalor.base.views.startTest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendStandIn
import java.io.OutputStream
import java.time.Duration
import java.time.Instant
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger

/** YuvImage's JPEG of a camera frame, which Robolectric doesn't write: the frame's luma as grey. */
@Implements(YuvImage::class)
class ShadowLumaYuvImage {
    @RealObject
    private lateinit var image: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        // Reads only the Y plane: row r of the rectangle starts at (top + r) * image.width + left,
        // so a crop keeps the full frame's stride.
        val yuv = image.yuvData
        val w = rectangle.width()
        val pixels = IntArray(w * rectangle.height()) { i ->
            (yuv[(rectangle.top + i / w) * image.width + rectangle.left + i % w].toInt() and 255).let { Color.rgb(it, it, it) }
        }
        return Bitmap.createBitmap(pixels, w, rectangle.height(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}

/** An upright STRIP_FRAME_WIDTH x STRIP_FRAME_HEIGHT frame as a back camera's sensor (orientation 90) delivers it:
 * NV21, a quarter turn anticlockwise, its luma only. */
internal fun sensorFrame(upright: Bitmap): ByteArray {
    val luma = AlgoreBitmapHelper.getNV21(upright)
    val (w, h) = STRIP_FRAME_WIDTH to STRIP_FRAME_HEIGHT
    // The chroma half is filled with 128 so the frame carries no colour; only the luma is copied
    // into it.
    val frame = ByteArray(w * h * 3 / 2) { 128.toByte() }
    // The rotated frame is 1280 wide and 720 high. Upright (0, 0) lands at row 719, column 0, and
    // upright (719, 0) at row 0, column 0, so the upright top edge becomes the left column.
    for (y in 0 until h) for (x in 0 until w) frame[(w - 1 - x) * h + y] = luma[y * w + x]
    return frame
}

/**
 * The device qualification from the set-up's action button, through its screens, with the camera's frames handed to each
 * scan's camera view as the back camera's sensor delivers them: two adjustments, a validation card that reads wrong, then
 * a right one through both steps; the backend then knows the device, the set-up goes on to the PIN, and the home screen's
 * start-test opens the test's onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class, shadows = [ShadowLumaYuvImage::class])
class DeviceQualificationTest {
    private val app = RuntimeEnvironment.getApplication() as VitD
    private val backend = BackendStandIn()
    /**
     * A getter, so each use takes the main looper's shadow afresh.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** The validation batches: their barcodes, each step's batch expecting the right card's concentration. */
    private val step1 = "0500040000020011"
    private val step2 = "0500040000020012"
    /**
     * Copies stripBatch with the code in both batchCode and meta.batchCode and the given type. The
     * camera check pairs the expected value with a fifth of it, for example 10.0 with 2.0.
     */
    private fun batch(code: String, type: BatchType, expected: Double) = stripBatch().let {
        it.copy(batchCode = code, meta = it.meta.copy(batchCode = code, type = type), cameraCheck = CameraCheck(expected, expected * 0.2))
    }

    @Before
    fun setUp() {
        PreferenceStore.store = PreferenceHolder(app, 0)
        // A back camera at orientation 90, the orientation that sensorFrame rotates for.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        // The camera as the user grants it; the internet as a phone grants it at install time.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET)
        // A synchronous executor runs enqueued work on the calling thread once its constraints are
        // met; upload meets them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The right card's concentration as the scans measure it.
        val frame = validationCard(120, step1)
        // The analysis runs on the upright card, and the barcode read here supplies the detection
        // it needs.
        val code = ZxingBarcodeReader(app, false).scanBitmap(frame)[0] as DetectedBarcode
        // SignalAnalyzer takes a counter per ScanError; every one starts at zero so none is
        // missing from the map.
        val counts = EnumMap<ScanError, AtomicInteger>(ScanError::class.java).apply { ScanError.values().forEach { put(it, AtomicInteger()) } }
        // The !! makes a failed analysis fail setUp rather than publish a batch without an
        // expectation.
        val expected = SignalAnalyzer(counts).analyze(AlgoreBitmapHelper.getNV21(frame), code, stripBatch(), false)!!["concentration"] as Double
        // Both steps expect the same concentration, since both scans see the right card, only with
        // another code.
        val json = listOf(batch(step1, BatchType.cameraCheck1, expected), batch(step2, BatchType.cameraCheck2, expected))
            .map { BackendJsonHolder.json.encodeToJsonElement(BatchData5.serializer(), it).jsonObject }
        backend.addApp(BackendStandIn.App("vitd", enabledVersions = setOf("2.0.7"), batches = json))
        // The backend is running and its URL is set before the test first reaches the app state.
        System.setProperty("backend.url", backend.start())
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("backend.url")
        ShadowCamera.clearCameraInfo()
    }

    /**
     * The qualification card in a 1280 x 720 NV21 frame, landscape as the sensor gives it: QualiOverlay's six 120 px
     * markers, three along each long side, on a grey card with the light's reflex at (x, y).
     */
    private fun card(x: Int, y: Int): ByteArray {
        val w = 1280
        // The luma plane, 1280 * 720 bytes, is grey 170; the chroma half after it is a neutral
        // 128.
        val frame = ByteArray(w * 720 * 3 / 2) { if (it < w * 720) 170.toByte() else 128.toByte() }
        // Markers sit at x 124, 580 and 1036 and at y 48 and 552, each a 120 px square. That
        // leaves 124 px at the left and right and 48 px at the top and bottom.
        for (left in listOf(124, 580, 1036)) for (top in listOf(48, 552))
            for (row in top until top + 120) for (column in left until left + 120) frame[row * w + column] = 0
        // The reflex is a white 21 x 21 square centred on (x, y), so x and y must lie at least 10
        // px inside the frame.
        for (row in y - 10..y + 10) for (column in x - 10..x + 10) frame[row * w + column] = 255.toByte()
        return frame
    }

    /**
     * The validation card, upright: the drawn strip frame's barcode and strip five times as large, the barcode where
     * the camera check's overlay (BarcodeOverlayConfig 1 and 2) has it.
     */
    private fun validationCard(testBandGrey: Int, code: String): Bitmap {
        val strip = drawStripFrame(testBandGrey, code = code)
        // The crop (295, 430, 135 x 185) holds the default code at (325, 440) and the strip below
        // it. Scaling by five without filtering makes each 3 px module a 15 px block.
        val large = Bitmap.createScaledBitmap(Bitmap.createBitmap(strip, 295, 430, 135, 185), 675, 925, false)
        val pixels = IntArray(STRIP_FRAME_WIDTH * STRIP_FRAME_HEIGHT) { Color.WHITE }
        // Pastes the scaled crop with its top left at (20, 200). It then covers x 20..694 and y
        // 200..1124 of the frame, and the code starts at (170, 250).
        large.getPixels(pixels, 200 * STRIP_FRAME_WIDTH + 20, STRIP_FRAME_WIDTH, 0, 0, 675, 925)
        return Bitmap.createBitmap(pixels, STRIP_FRAME_WIDTH, STRIP_FRAME_HEIGHT, Bitmap.Config.ARGB_8888)
    }

    /** The validation card as the sensor (orientation 90) delivers it. */
    private fun strip(testBandGrey: Int, code: String): ByteArray = sensorFrame(validationCard(testBandGrey, code))

    /** Hands the frame to the scan's camera view as Camera1 does, until the scan finishes; its result. */
    private fun scan(controller: ActivityController<out AbstractCameraActivity>, frame: ByteArray): Intent? {
        val activity = controller.get()
        val view = activity.cameraView as CameraView
        // The preview size matches the sensor frames, which are 1280 wide and 720 high.
        CameraView.camera.parameters = CameraView.camera.parameters.apply { setPreviewSize(1280, 720) }
        // A wall-clock bound: if the scan never finishes, the loop stops after 60 s and the
        // result-code assertion below fails.
        val end = System.currentTimeMillis() + 60_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            // Each round hands the same frame to the preview callback and waits until the view has
            // processed it. It then advances the main looper by 200 ms so that posted work runs.
            shadowOf(CameraView.camera).invokePreviewCallback(frame)
            eventually { !view.frameProcessing }
            looper.idleFor(Duration.ofMillis(200))
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        controller.pause().stop().destroy()
        return shadowOf(activity).resultIntent
    }

    /** From the qualification's explanation (started by [intent]) to the validation's explanation, through the adjustment at the reflex (x, y). */
    private fun adjust(intent: Intent, x: Int, y: Int): DeviceValidationExplanationActivity {
        val explanation = Robolectric.buildActivity(RenvoZoExplanationActivity::class.java, intent).setup().get()
        explanation.binding.button.performClick()
        val instruction = Robolectric.buildActivity(OverlayAdjustmentInstructionActivity::class.java,
            shadowOf(explanation).nextStartedActivity).setup().get()
        instruction.binding.adjustOverlayContinueButton.performClick()
        // The instruction starts the adjustment for a result, and the plain start is taken from
        // the other queue too. That way the following nextStartedActivity returns the screen
        // opened after that result.
        val started = shadowOf(instruction).nextStartedActivityForResult
        shadowOf(instruction).nextStartedActivity
        val controller = Robolectric.buildActivity(OverlayAdjustmentActivity::class.java, started.intent).setup()
        // The preview is in the layout that the screen shows, and the screen has the dark analyzer theme.
        assertTrue(controller.get().cameraView!!.isAttachedToWindow)
        assertEquals(R.style.AnalyzerActivityDark, ReflectionHelpers.callInstanceMethod<Int>(controller.get(), "getThemeResId"))
        // The adjustment's result intent goes back to the instruction, and the following 1100 ms
        // idle lets the instruction's posted work run before the next screen is taken.
        shadowOf(instruction).receiveResult(started.intent, Activity.RESULT_OK, scan(controller, card(x, y)))
        looper.idleFor(Duration.ofMillis(1100))
        return Robolectric.buildActivity(DeviceValidationExplanationActivity::class.java, shadowOf(instruction).nextStartedActivity)
            .setup().get()
    }

    /** Starts the explanation's validation step and scans the card in it; the step's result is handed back. */
    private fun validate(explanation: DeviceValidationExplanationActivity, frame: ByteArray) {
        explanation.findViewById<View>(R.id.device_validation_button).performClick()
        // Same pattern as in adjust: the start for a result is kept and its plain twin dropped.
        val started = shadowOf(explanation).nextStartedActivityForResult
        shadowOf(explanation).nextStartedActivity
        val result = scan(Robolectric.buildActivity(DeviceValidationActivity::class.java, started.intent).setup(), frame)
        shadowOf(explanation).receiveResult(started.intent, Activity.RESULT_OK, result)
        looper.idleFor(Duration.ofMillis(1100))
    }

    /** Runs the overlay uploads that the validation screen enqueued (they wait for a network). */
    private fun upload(count: Int) {
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Enqueued uploads wait for a network; meeting all constraints of each one lets the
        // synchronous executor run it.
        workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().forEach { driver.setAllConstraintsMet(it.id) }
        // count is the total the backend has received, so the second call waits for 2.
        eventually { looper.idle(); backend.overlays.size == count }
    }

    @Test
    fun theQualificationMakesTheDeviceKnown() {
        val state = app.di.direct.instance<BaseAppState>()
        // Configuration and a device identifier appear asynchronously; fetchAppState is only
        // called once both exist.
        eventually { state.configurationLoaded && state.deviceIdentifier.isNotEmpty() }
        var fetched = false
        // The callback's flag tells when the first app-state fetch has ended.
        state.fetchAppState(false) { fetched = it }
        eventually { fetched }
        // The set-up after the welcome and the privacy consent: its action button opens the qualification.
        state.setWelcomeCompleted(true)
        state.setLastPrivacyPolicyConsent(Instant.now().epochSecond)
        val setup = Robolectric.buildActivity(VitdSetupActivity::class.java).setup().get()
        setup.binding.btnSetupAction.button.performClick()
        val qualification = shadowOf(setup).nextStartedActivityForResult
        shadowOf(setup).nextStartedActivity

        // A card that reads wrong fails the first step; the result covers the screen and its start button.
        val first = adjust(qualification.intent, 400, 360)
        // Test band grey 190 reads lighter than the 120 the expectation was measured with, so step
        // 1 fails.
        validate(first, strip(190, step1))
        val result = first.findViewById<View>(R.id.validation_warning_layout)
        assertEquals(first.getString(R.string.validation_failed), first.findViewById<TextView>(R.id.warning_display_info).text.toString())
        val start = first.findViewById<View>(R.id.device_validation_button)
        // Laid out at 1080 x 1920 so the views have positions and heights to compare.
        first.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val (over, under) = listOf(result, start).map { IntArray(2).apply { it.getLocationInWindow(this) }[1] }
        // The warning's top must be at or above the button's and its bottom at or below the
        // button's bottom, so the warning covers the button vertically.
        assertTrue(result.isShown && over <= under && over + result.height >= under + start.height)
        eventually { runBlocking { SettingsStore.getLongValue("failedValidationAttempts") } == 1L }
        // The failed step's overlay is uploaded, the first overlay the backend receives.
        upload(1)
        // A failed validation's overlay doesn't make the device known.
        fetched = false
        state.fetchAppState(false) { fetched = it }
        eventually { fetched }
        assertFalse(state.isDeviceKnown)
        first.findViewById<View>(R.id.alternativ_validation_button).performClick()
        val again = shadowOf(first).nextStartedActivity
        assertEquals(RenvoZoExplanationActivity::class.java.name, again.component!!.className)

        // Another adjustment, then the right card passes both steps.
        val second = adjust(again, 800, 300)
        validate(second, strip(120, step1))
        // Lets the posted work of step 1's result finish before step 2 starts from the same
        // explanation.
        looper.idleFor(Duration.ofMillis(1100))
        validate(second, strip(120, step2))
        upload(2)
        // In arrival order: the first adjustment's failed overlay, then the second's passing one.
        val (failed, passed) = backend.overlays.map { it.payload }
        assertFalse(failed.getValue("validationSuccessful").jsonPrimitive.boolean)
        assertTrue(passed.getValue("validationSuccessful").jsonPrimitive.boolean)
        assertNotEquals(failed.getValue("translationX"), passed.getValue("translationX"))

        // The validation closes; back on top, the set-up gets its explanation's result (it finished, without one, when it
        // opened the instruction) and opens the routing, whose app-state fetch knows the device; it goes on to the PIN.
        assertTrue(second.isFinishing)
        shadowOf(setup).callOnActivityResult(qualification.requestCode, Activity.RESULT_CANCELED, null)
        val toRouting = shadowOf(setup).nextStartedActivity
        assertEquals(RoutingActivity::class.java.name, toRouting.component!!.className)
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, toRouting).setup().get()
        eventually { state.isDeviceKnown }
        // Because of asReversed, the starts must be taken PIN first and routing last.
        assertEquals(listOf(RoutingActivity::class.java.name, PinActivity::class.java.name),
            generateSequence { shadowOf(routing).nextStartedActivity }.toList().asReversed().map { it.component!!.className })
        // With the PIN created, the home screen's start-test opens the test's onboarding.
        state.setPinCreated(true)
        assertEquals(VitdTestOnboardActivity::class.java.name, startTest(app).component!!.className)
    }
}
