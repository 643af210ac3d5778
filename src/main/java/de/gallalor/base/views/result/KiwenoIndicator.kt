/*
 * A frame view hosting one GradientProgressView that fills its bounds over a transparent
 * background. Callers set gradient colours and positions through progress.
 */
package de.gallalor.base.views.result

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import portal.views.BaseFrameView
import portal.views.GradientProgressView

class KiwenoIndicator(context: Context, attributeSet: AttributeSet) : BaseFrameView(context, attributeSet) {
    val progress: GradientProgressView

    init {
        // The progress view receives the same XML attributes as this frame.
        progress = GradientProgressView(context, attributeSet)
        val typedParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (progress.parent == null) {
            addView(progress, typedParams)
            progress.setBackgroundResource(android.R.color.transparent)
        }
    }

}
