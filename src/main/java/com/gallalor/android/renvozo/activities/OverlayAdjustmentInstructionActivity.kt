package com.gallalor.android.renvozo.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import renvozo.listeners.DeferredStartCallback
import renvozo.listeners.DialogActionListener
import renvozo.listeners.DismissDialogListener
import renvozo.listeners.OverlayPermissionClickListener
import renvozo.listeners.PermissionConstants
import databinding.OverlayInstructionBinding
import de.gallalor.shared.config.Config
import display.DisplayHelper
import org.kodein.di.instance
import app.permissions.PermissionUtils
import app.ui2.AnimationView
import app.ui2.BaseActivity
import app.ui2.VideoActionCallback

class OverlayAdjustmentInstructionActivity : BaseActivity() {
    val config: Config by instance()

    // raw resource id
    val animationResId = 2131951640

    val overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        activityResult.resultCode
    }

    override fun getLayoutId(): Int = R.layout.activity_overlay_instruction

    override fun getTitleResId(): Int = R.string.overlay_adjustment_instruction_headline

    override fun bindViews(view: View) {
        // onCreate reads binding right after super.onCreate, so it must be assigned here by then.
        binding = OverlayInstructionBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button stays hidden and disabled until the animation hands it to VideoActionCallback
        // on completion, so the user cannot skip ahead.
        binding.adjustOverlayContinueButton.isEnabled = false //initially disabled
        binding.adjustOverlayContinueButton.visibility = View.INVISIBLE
        animationView = AnimationView(this)
        binding.qualiVideoLayout.addView(animationView)

        val windowManager = windowManager
        DisplayHelper.adjustLayout(windowManager, binding.qualiVideoLayout)

        animationView.completionCallback =
            VideoActionCallback(animationView, binding.adjustOverlayContinueButton)

        animationView.readyCallback = DeferredStartCallback(this, 1)

        animationView.bindClickListener(OverlayPermissionClickListener(this, 0))

        binding.adjustOverlayContinueButton.setOnClickListener(OverlayPermissionClickListener(this, 1))


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request code 0 is the only one handled; any other code falls through with no action.
        when (requestCode) {
            0 -> {
                // An empty grantResults counts as not granted unless allGranted treats it
                // otherwise; here it is passed through as received.
                if (PermissionUtils.allGranted(*grantResults)) {
                    val overlayIntent =
                        Intent(this@OverlayAdjustmentInstructionActivity, OverlayAdjustmentActivity::class.java)
                    overlayLauncher.launch(overlayIntent)
                    // Called right after launch so the custom transition applies to opening
                    // OverlayAdjustmentActivity.
                    overridePendingTransition(R.anim.to_right, R.anim.to_left)
                } else {
                    // After a denial, no rationale means the system will no longer show the
                    // prompt, so only the settings screen can grant the camera.
                    if (!PermissionUtils.shouldShowPermissionRationale(
                            this,
                            *PermissionConstants.cameraPermissions
                        )
                    ) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.txt_camera_info)
                        builder.setPositiveButton(
                            R.string.text_open_settings, DialogActionListener(0, this)
                        )
                        builder.show()
                    } else {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.txt_camera_info)
                        builder.setPositiveButton(
                            R.string.text_ok,
                            DismissDialogListener(0)
                        )
                        builder.show()
                    }
                }
            }
        }
    }

    lateinit var binding: OverlayInstructionBinding
    lateinit var animationView: AnimationView
    var permissionPending = false
    @JvmField var animationStarted = false


}
