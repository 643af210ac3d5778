package com.ralrirex.smartest.vitd.views

import a9.b_2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import timer.animation.PermissionRequest
import com.gallalor.mobile.payload.BatchType
import com.ralrirex.smartest.vitd.R
import de.gallalor.base.views.timer.TimerActivity
import app.bridge.j_2

class VitdTimerActivity : TimerActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        // activeTimer must be set before super.onCreate so the base class sees the running timer
        // while it sets up.
        activeTimer = timerService.getActiveTimer()
        super.onCreate(savedInstanceState)

        binding.captureButton.setBackgroundResource(R.drawable.capture_button_start)
        binding.secondaryButton.setBackgroundResource(R.drawable.partial_implements_button)

        val color = d0.h_2.b(this, R.color.global_white)
        binding.secondaryButton.setTextColor(color)

        // The extra button is hidden but keeps its space (INVISIBLE rather than GONE) and is
        // disabled so it cannot be tapped.
        extraButton().visibility = View.INVISIBLE
        extraButton().isEnabled = false
        // color resource
        setAccentColor(2131100246)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if the permission has been granted
        if (requestCode == 3) {
            if (b_2.c(*grantResults)) {
               startScanActivity()
            } else {
                // If no rationale can be shown, the request cannot be repeated, so the user is
                // sent to the app settings page instead.
                if (!b_2.b(this, *PermissionRequest.permissions)) {
                    j_2(this)
                        .g(R.string.global_no_cam_perm_info)
                        .i(R.string.global_no_cam_perm_settings) { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:$packageName")
                                ).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                        .k()
                } else {
                    j_2(this)
                        .g(R.string.global_no_cam_perm)
                        .i(R.string.global_no_cam_perm_btn)
                        { _, _ -> }
                        .k()
                }
            }
        }
    }

    /**
     * Finishes the timer screen so going back from the scan does not return to it; the timer id is
     * sent under both extra keys.
     */
    fun startScanActivity() {
        val intent = Intent(this, TestScanActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            putExtra("type", BatchType.test.toString())
            activeTimer?.let { t ->
                val id = t.id
                putExtra("active_timer", id)
                putExtra("timerID", id)
            }
        }
        startActivity(intent)
        overridePendingTransition(R.anim.anim_static, R.anim.anim_bottom_up)
        finish()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
