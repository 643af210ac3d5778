/*
 * Full-screen viewer for a result image. The file name comes from saved state if there is any,
 * otherwise from the launching intent's extras. The file is read from the app's private imageDir
 * directory, decoded, rotated a quarter turn and shown in a zoomable PhotoView. The close button
 * finishes the activity, and a back-pressed callback is registered against it.
 */
package de.gallalor.base.views.history

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.databinding.VerificationBinding
import app.listeners2.BackPressedCallback
import app.portal.toolbar.ToolbarBinding
import app.ui2.BaseActivity
import com.github.chrisbanes.photoview.PhotoView
import timber.log.Timber
import java.io.File

class VerificationActivity : BaseActivity() {

    companion object {
        const val defaultFlags: Int = 0
    }

    lateinit var binding: VerificationBinding

    override fun getLayoutId(): Int = R.layout.verification

    /**
     * Binds the toolbar first and then the photo view, and throws if either is missing, naming
     * that view's resource in the message.
     */
    override fun bindViews(view: View) {
        // This holds the ID of the view being checked, so the exception names whichever lookup
        // failed first.
        var id = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
        if (toolbar != null) {
            val toolbarBinding = ToolbarBinding.bind(toolbar)
            val photoView = ViewBindings.findChildViewById<PhotoView>(view, R.id.photoView)
            if (photoView != null) {
                binding = VerificationBinding(view as LinearLayout, toolbarBinding, photoView, 14)
                return
            }
            // Reached only when the toolbar exists but the photo view does not.
            id = R.id.photoView
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getTitleResId(): Int = R.string.title_activity_verification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var resultImageFilename: String? = null

        // Restored state takes priority, so a recreated activity reuses the file name it saved
        // instead of the intent's.
        if (savedInstanceState != null) {
            resultImageFilename =
                savedInstanceState.getString("resultImageFilename")
            Timber.d("savedinstance")
        } else {
            val savedInstancePointer: Bundle? = intent.extras
            if (savedInstancePointer != null) {
                resultImageFilename =
                    savedInstancePointer.getString("resultImageFilename")
            }
            Timber.d("intent")
        }
        var resultImage = null as Bitmap?

        if (resultImageFilename != null) {
            val cw = ContextWrapper(this)
            val directory: File = cw.getDir("imageDir", MODE_PRIVATE)
            val finalImageFilename = File(directory, resultImageFilename)
            // A missing file, or one that BitmapFactory cannot decode, leaves the bitmap null.
            resultImage = if (finalImageFilename.exists()) {
                BitmapFactory.decodeFile(finalImageFilename.absolutePath)
            } else {
                null
            }
            if (resultImage != null) {
                val matrix = Matrix()
                matrix.postRotate(90.toFloat())

                // Rotating the full bitmap by 90 degrees swaps its dimensions, so a 400x300 image
                // becomes 300x400. Passing true enables filtering during the transform.
                resultImage = Bitmap.createBitmap(
                    resultImage,
                    0,
                    0,
                    resultImage.width,
                    resultImage.height,
                    matrix,
                    true
                )
            }
        }
        // A null bitmap clears the view. Because binding is lateinit, bindViews must already have
        // run before this line.
        binding.photoView.setImageBitmap(resultImage)
        binding.photoView.invalidate()

        setNavigationIcon(R.drawable.close)
        // Finishes the activity without setting any result.
        navigationButton.setOnClickListener {
            finish()
        }
        onBackPressedDispatcher.addCallback(
            this,
            BackPressedCallback(
                this,
                4
            )
        )
    }
}
