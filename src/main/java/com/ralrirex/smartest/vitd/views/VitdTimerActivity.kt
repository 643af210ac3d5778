/*
 * Timer screen that takes the active timer from the timer service before the base class sets up.
 * It styles the capture and secondary buttons and hides the end button. When the camera permission
 * request with code 3 is answered, it either opens the scan screen with the timer's id or explains
 * the denial. Opening the scan screen finishes this activity.
 */
package com.ralrirex.smartest.vitd.views

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.permissions.PermissionUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import timer.animation.CameraPermissions
import com.gallalor.mobile.payload.BatchType
import com.ralrirex.smartest.vitd.R
import de.gallalor.base.views.timer.TimerActivity

class VitdTimerActivity : TimerActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // timer must be set before super.onCreate so the base class sees the running timer
        // while it sets up.
        timer = timerService.getActiveTimer()
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, so it overrides any background the base class gave these
        // buttons.
        binding.captureButton.setBackgroundResource(R.drawable.capture_button_start)
        binding.secondaryButton.setBackgroundResource(R.drawable.partial_implements_button)

        val color = ContextCompat.getColor(this, R.color.global_white)
        binding.secondaryButton.setTextColor(color)

        // Both hidden and disabled, so the end button neither shows nor reacts to input.
        endButton.visibility = View.INVISIBLE
        endButton.isEnabled = false
        // color resource
        setStatusBarColor(2131100246)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for every request code reach the base class first; only code 3 gets the handling
        // below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if the permission has been granted
        if (requestCode == 3) {
            // Any denied entry in grantResults makes this false, so a partial grant takes the
            // denial path.
            if (PermissionUtils.allGranted(*grantResults)) {
               startScanActivity()
            } else {
                // After a denial, a false rationale means Android will not show the permission
                // prompt again. So this dialog offers the app's system settings page, built from
                // the package: URI of this package.
                if (!PermissionUtils.shouldShowPermissionRationale(this, *CameraPermissions.CAMERA_PERMISSIONS)) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.global_no_cam_perm_info)
                        .setPositiveButton(R.string.global_no_cam_perm_settings) { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:$packageName")
                                ).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                        .show()
                } else {
                    // The rationale can still be shown, so this dialog only informs the user, and
                    // its button simply closes the dialog.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.global_no_cam_perm)
                        .setPositiveButton(R.string.global_no_cam_perm_btn)
                        { _, _ -> }
                        .show()
                }
            }
        }
    }

    /**
     * Opens the scan screen as a test batch. The timer id goes under both active_timer and
     * timerID; when no timer is active, neither extra is sent.
     */
    fun startScanActivity() {
        val intent = Intent(this, TestScanActivity::class.java).apply {
            // Suppresses the default transition so that overridePendingTransition below can apply
            // the bottom-up animation.
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            putExtra("type", BatchType.test.toString())
            timer?.let { t ->
                val id = t.id
                putExtra("active_timer", id)
                putExtra("timerID", id)
            }
        }
        startActivity(intent)
        overridePendingTransition(R.anim.anim_static, R.anim.anim_bottom_up)
        // Removes the timer screen from the back stack, so returning from the scan does not land
        // here.
        finish()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
