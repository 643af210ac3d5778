/*
 * Lays out its image in a band whose height is 16/9 of the screen width. The image is scaled
 * uniformly to that height through the image matrix and centred horizontally on the screen.
 */
package de.gallalor.analysis.cameraview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Scales its image to a height of 16:9 of the screen width and centres it horizontally.
 */
class TopCropImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet, 0) {
    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        // With no drawable there is nothing to scale, so the default frame is kept.
        if (drawable == null) return super.setFrame(left, top, right, bottom)

        val mMatrix: Matrix = imageMatrix
        val w = context.resources.displayMetrics.widthPixels
        // For a 1080 px wide screen h is 1920, so a drawable 960 px high gets a scale of 2.
        val h = w * 16 / 9

        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight.toFloat()

        val scale: Float = h / height

        mMatrix.setScale(scale, scale)
        imageMatrix = mMatrix

        val params = layoutParams

        val scaledWidth = width * scale
        params.width = scaledWidth.toInt()
        params.height = (height * scale).toInt()
        layoutParams = params

        // A scaled width of 1440 on a 1080 px screen gives an offset of -180, so the frame spans
        // -180 to 1260 and the overflow is cut equally from both sides.
        val finalOffsetX = ((w - scaledWidth) / 2).toInt()

        return super.setFrame(finalOffsetX, 0, w - finalOffsetX, h)
    }
}
