/*
 * Runs a camera check: it compares the measured concentration of the current image against the
 * batch's expected concentration and tolerance, reports the attempt to the backend, stores a
 * record locally, and uploads the last image as PNG when the check fails. The caller gets
 * RESULT_OK with a boolean "result" extra, except when the activity is closed by back, the toolbar
 * button or support. onCreate must run first, because it sets fromSettings from the "repeat"
 * extra, and completeCheck reads that flag. On emulators and in dev mode, skip paths report a pass
 * without measuring.
 */
package de.gallalor.analysis.activity.scan

import android.app.Activity
import android.os.Build
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.activity.OnBackPressedCallback

import app.barcode.SharedPoint
import app.camera.CameraCheckEntity
import app.camera.CameraCheckObject
import com.gallalor.appsshared.backend.BackendUploader

import com.gallalor.appsshared.backend.mobile.dto.SelroZaRequest
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.mobile.payload.BatchType
import com.gallalor.selroza.payload.ScanType

import de.gallalor.analysis.R
import de.gallalor.analysis.activity.AbstractResultHandleCameraActivity
import de.gallalor.base.views.SupportActivity

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.Clock

import kotlin.math.absoluteValue

import org.kodein.di.instance

import timber.log.Timber

import ui.TestHintFragment

import util.isEmulator

open class CameraActivity : AbstractResultHandleCameraActivity() {
    /**
     * Injected through Kodein; addCameraCheck returns the id that later ties an uploaded failure
     * image to its stored record.
     */
    private val cameraCheckService: CameraCheckEntity by instance()
    /**
     * Becomes true only when the intent carries "repeat" = true; it chooses the ScanType, and its
     * inverse is stored in the record.
     */
    private var fromSettings: Boolean = false

    override fun themeResId(): Int = R.style.AppThemeCamera_NoActionBar

    /**
     * Returns RESULT_CANCELED with an empty intent, so the caller sees no check result, then opens
     * support and closes this screen.
     */
    override fun openSupport() {
        setResult(Activity.RESULT_CANCELED, Intent())
        startActivity(Intent(this, SupportActivity::class.java))
        finish()
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_right)
    }

    /**
     * Reports a pass without measuring, tracking, storing or uploading anything.
     */
    open fun skipCameraCheck() {
        Timber.i("Skipped camera check")

        val resultData = Intent()
        resultData.putExtra("result", true)
        setResult(Activity.RESULT_OK, resultData)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.flyout_top)
    }

    override fun completeCheck() {
        // Stops the timer first so it cannot fire after the result is delivered.
        timer.cancel()
        val selector = workflowSelector
        val concentration = currentImage?.concentration
        // Only the first camera check batch sets the workflow, and only when batch data exists.
        if (batchType == BatchType.cameraCheck1) {
            batchData?.let { selector.setWorkflow(it) }
        }
        var passed = false

        try {
            // Passes only when the absolute difference is strictly below the delta: expected 30.0,
            // delta 5.0, measured 33.2 gives 3.2 < 5, a pass; measured 35.0 gives 5 < 5, a fail. A
            // missing delta becomes 0.0, which can never pass, and a missing concentration leaves
            // passed false.
            val minTargetConcentration = batchData?.cameraCheck?.expectedConcentration ?: 0.0
            val delta = batchData?.cameraCheck?.concentrationDelta ?: 0.0
            if (concentration != null) {
                passed = delta > (concentration - minTargetConcentration).absoluteValue
            }
        } catch (e: NullPointerException) {
            Timber.d(e)
        }

        // Tracking of camera check attempts
        val l0 = BackendUploader(appConfig.backendConfig.backend.apiUrl, appConfig.backendConfig, this)
        // Checks started with the "repeat" extra are counted separately from regular checks.
        val scanType = if (fromSettings) ScanType.settingsCameraCheck else ScanType.cameraCheck
        l0.sendScanCount(
            SelroZaRequest(
                scanType, currentImage?.barcode.orEmpty(),
                workflowSelector.resolveWorkflow(), passed
            )
        )

        // Save CameraCheck information to database
        val counterId = cameraCheckService.addCameraCheck(
            CameraCheckObject(
                "2.0.7",
                Build.MODEL,
                appState.deviceIdentifier,
                passed,
                currentImage?.concentration ?: -1.0,
                batchData?.cameraCheck?.expectedConcentration ?: -1.0,
                batchData?.cameraCheck?.concentrationDelta ?: -1.0,
                currentImage?.barcode.orEmpty(),
                batchType.name,
                !fromSettings,
                currentImage?.let { listOf(SharedPoint(it.x1, it.y1), SharedPoint(it.x2, it.y2), SharedPoint(it.x3, it.y3)) }.orEmpty(),
                Clock.systemUTC().instant().epochSecond,
                false
            )
        )

        // Send the image if the cameraCheck was not passed
        if (!passed) {
            try {
                val bos = ByteArrayOutputStream()
                // A missing bitmap is thrown as IOException so the same catch logs it and the
                // result is still delivered.
                val bitmap = lastImage ?: throw IOException("lastImage is null")
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
                val bitData = bos.toByteArray()
                l0.sendCameraCheck(counterId, bitData)
            } catch (e: IOException) {
                Timber.d(e)
            }
        }

        // Pass and fail both finish with RESULT_OK; only the "result" extra tells them apart.
        val resultData = Intent()
        resultData.putExtra("result", passed)
        setResult(Activity.RESULT_OK, resultData)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.flyout_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Finishing without setResult leaves Android's default RESULT_CANCELED for the
                    // caller.
                    finish()
                }
            }
        )

        val intent = intent

        // On emulators, a long press on the helper text calls skipCameraCheck.
        if (isEmulator()) {
            Timber.i("emulator: adding skip functionality to cameraHelperText")
            cameraHelperText.setOnLongClickListener {
                skipCameraCheck()
                true
            }
        }

        // Fill texts based on the batch type
        when (batchType) {
            BatchType.cameraCheck1 -> {
                cameraHelperText.setText(R.string.cameraHelperText)
            }

            BatchType.cameraCheck2 -> {
                title.setText(R.string.fragmentMain_title_cameraCheck2)
                cameraHelperText.setText(R.string.cameraHelperText2)
            }

            // The test batch also adds a hint fragment above the camera view.
            BatchType.test -> {
                cameraHelperText.setText(R.string.cameraHelperText_abbott)
                dispatcher.addFragment(TestHintFragment())
            }

            else -> ""
        }

        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // A repeat run shows a close icon on the toolbar button and marks the check as started
            // from settings.
            if (extras!!.getBoolean("repeat", false)) {
                val button = findViewById<Button>(R.id.toolbar_left_button)
                button.setBackgroundResource(R.drawable.ic_close)
                button.visibility = View.VISIBLE
                fromSettings = true
            }
        }

        // The toolbar button closes without setting a result, just like back.
        findViewById<Button>(R.id.toolbar_left_button).setOnClickListener { finish() }
        // In dev mode, a visible Skip button is brought to the front and reports a pass.
        if (appState.appMode == AppMode.dev) {
            val devSkipButton: Button = findViewById(R.id.buttonDevSkip)
            devSkipButton.text = "Skip"
            devSkipButton.visibility = View.VISIBLE
            devSkipButton.bringToFront()
            devSkipButton.setOnClickListener { skipCameraCheck() }
        }
    }
}
