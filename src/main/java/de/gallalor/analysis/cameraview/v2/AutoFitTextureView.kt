package de.gallalor.analysis.cameraview.v2

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

/**
 * A [TextureView] that always takes the full size offered by its parent.
 */
class AutoFitTextureView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) : TextureView(context, attributeSet, 0) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call is kept so the measurement runs, then its result is replaced by the
        // parent's offered size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are taken regardless of mode, so the view fills whatever the parent
        // allows.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }
}
