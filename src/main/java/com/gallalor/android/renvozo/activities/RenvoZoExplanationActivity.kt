/*
 * Shows an explanation screen and, on creation, checks whether the device's screen size, aspect
 * ratio and back camera meet requirements. Window dimensions come from getScreenSize and are
 * judged by DeviceChecks, built with the activity's analytics; the camera check scans every camera
 * through CameraManager. If any check fails and device checking is not disabled, a warning overlay
 * is revealed whose button opens a navigation listener in WARNING mode. The main button always
 * gets a SUCCESS-mode listener. Because binding is lateinit, bindViews must have run before
 * onCreate reaches the overlay.
 */
package com.gallalor.android.renvozo.activities

import app.core.CoroutineScopes
import app.ui2.BaseActivity
import renvozo.listeners.RenvoZoNavListener

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.gallalor.renvozo.DeviceChecks
import com.gallalor.renvozo.service.RenvoZoAnalyticsEvent

import databinding.CompetenceCenterItemBinding

import timber.log.Timber

class RenvoZoExplanationActivity : BaseActivity() {

    lateinit var binding: CompetenceCenterItemBinding

    override fun getLayoutId() = R.layout.device_quali_explanation

    override fun bindViews(view: View) {
        binding = CompetenceCenterItemBinding.bind(view)
    }

    override fun getTitleResId() = R.string.renvoZoExplanationTitle

    /**
     * On API 30 and later this reads the current window bounds; older versions use the deprecated
     * default display size. Both give pixel width in x and height in y.
     */
    fun getScreenSize(): Point {
        val screenSize = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            screenSize.set(bounds.width(), bounds.height())
        } else {
            @Suppress("deprecation")
            windowManager.defaultDisplay.getSize(screenSize)
        }
        return screenSize
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val renvoZo = DeviceChecks(analytics)

        val screenSize = getScreenSize()
        val hasValidScreenSize = renvoZo.checkScreensize(screenSize.x, screenSize.y)
        // The aspect ratio is judged on the same window dimensions, read a second time.
        val aspectRatioSize = getScreenSize()
        val hasValidAspectRatio = renvoZo.checkAspectRatio(aspectRatioSize.x, aspectRatioSize.y)

        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Evaluates to true as soon as a back-facing camera with flash offers a 1280x720
        // YUV_420_888 output; any other outcome falls through to false.
        val hasValidCamera = cameraManager.run {
            try {
                cameraIdList.forEach { cameraId ->
                    val characteristics = getCameraCharacteristics(cameraId)
                    val direction = characteristics[CameraCharacteristics.LENS_FACING]
                    // Cameras facing any other way are skipped without tracking anything.
                    if (direction == CameraMetadata.LENS_FACING_BACK) {
                        val cameraHasFlash =
                            characteristics[CameraCharacteristics.FLASH_INFO_AVAILABLE] == true
                        if (!cameraHasFlash) {
                            Timber.i("Back camera has no flash")
                            // This return ends only this camera's pass, so the scan continues with
                            // the next camera.
                            return@forEach
                        }

                        val map = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
                        // Collects each rejected size, e.g. "1920x1080, 640x480, ", for the
                        // failure event; it stays empty if the map or size array is null.
                        var allResolutionSizes = ""
                        map?.getOutputSizes(ImageFormat.YUV_420_888)?.forEach { size ->
                            if (size.width == 1280 && size.height == 720) {
                                // Because forEach is inline, this returns from the whole run
                                // block, skipping the remaining sizes and cameras.
                                return@run true
                            }
                            allResolutionSizes += "$size, "
                        }

                        // Runs for each back camera with flash but no 1280x720 size, so several
                        // failure events can be tracked in one scan.
                        analytics.track(RenvoZoAnalyticsEvent.cameraResolutionFailed(allResolutionSizes))
                        Timber.i("Camera resolution not suitable: $allResolutionSizes")
                    }
                }
            } catch (e: InterruptedException) {
                // An access error stops the scan, and the failure is tracked before the block
                // yields false.
                Timber.d(e)
                analytics.track(RenvoZoAnalyticsEvent.cameraResolutionFailed("Could not access camera resolutions"))
            } catch (e: CameraAccessException) {
                Timber.d(e)
                analytics.track(RenvoZoAnalyticsEvent.cameraResolutionFailed("Could not access camera resolutions"))
            }

            Timber.i("No suitable camera found")
            return@run false
        }

        // Example: a valid screen and aspect ratio with no suitable camera makes this true unless
        // the device check is disabled.
        val shouldShowSmarTestInstructions =
            (!hasValidScreenSize || !hasValidAspectRatio || !hasValidCamera) && !CoroutineScopes.isDeviceCheckDisabled()
        if (shouldShowSmarTestInstructions) {
            setStatusBarColor(R.color.colorWarning)
            val title = findViewById<TextView>(R.id.alertTitle)
            val button = findViewById<Button>(R.id.alertButton)
            val icon = findViewById<ImageView>(R.id.alertIcon)
            icon.setImageResource(R.drawable.ic_competence_center)
            button.text = getString(R.string.renvoZoOpenSettings)
            button.visibility = View.VISIBLE
            binding.overlay.root.visibility = View.VISIBLE
            binding.overlay.root.bringToFront()
            title.text = getString(R.string.renvoZoSMARTestWarning)
            button.setOnClickListener(RenvoZoNavListener(this, WARNING))
        }
        binding.button.setOnClickListener(RenvoZoNavListener(this, SUCCESS))
    }

    companion object {
        const val WARNING = 0
        const val SUCCESS = 1
    }

}
