/*
 * Shows the failed camera check screen, binding the layout and wiring the okay button and,
 * depending on Config, a contact button and an animated quote. Each click goes to a
 * CameraCheckClickListener with its own index.
 */
package de.gallalor.base.views

import de.gallalor.shared.views.BaseActivity as LongClickHost
import android.os.Bundle
import android.view.View
import de.gallalor.shared.config.Config
import databinding.ActivityCameraCheckFailedBinding
import de.gallalor.base.R
import app.listeners2.CameraCheckClickListener
import app.listeners2.FadeAnimatorListener
import org.kodein.di.instance

open class CameraCheckFailedActivity : LongClickHost() {
    lateinit var binding: ActivityCameraCheckFailedBinding
    private val config: Config by instance()

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_check_failed
    }

    override fun bindViews(view: View) {
        binding = ActivityCameraCheckFailedBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyScreenColor(2131100479)
        binding.btnOkay.setOnClickListener(CameraCheckClickListener(this, 0))
        // The contact button is made visible and clickable only when config allows it, and
        // otherwise keeps the visibility the layout gives it.
        if (config.contactButtonVisible) {
            binding.btnContact.visibility = View.VISIBLE
            binding.btnContact.setOnClickListener(CameraCheckClickListener(this, 1))
        }
        // With a non-null quoteId, the quote image becomes clickable and the animation view plays
        // that resource, with a FadeAnimatorListener added after playback starts.
        config.quoteId?.let { resid ->
            binding.ivQuote.setOnClickListener(CameraCheckClickListener(this, 2))
            binding.lavQuote.setAnimation(resid)
            binding.lavQuote.playAnimation()
            binding.lavQuote.addAnimatorListener(FadeAnimatorListener(this, 0))
        }
    }
}
