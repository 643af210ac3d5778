/*
 * Lazily builds one OverlayDrawable per overlay and recolours both of its paints on the main
 * thread to show an analysis result. getOverlayDrawable must be called before green, red or
 * resetColor, because those do nothing while no drawable is cached. closeDrawable drops the cache,
 * so the next getOverlayDrawable call builds a new drawable.
 */
package com.gallalor.appsshared.core.analysis.overlay

import android.content.Context
import androidx.core.content.ContextCompat
import com.gallalor.appsshared.R
import app.overlay2.AbstractOverlay
import app.overlay2.OverlayDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.PreviewConfig

abstract class GenericOverlay : AbstractOverlay() {

  private var instance: OverlayDrawable? = null

  /**
   * The radius only matters on the first call, because later calls return the cached drawable and
   * ignore it. For example, a screen 1080 px wide with a scale of 2 gives a radius of 540.
   */
  fun getOverlayDrawable(
    context: Context,
    radius: Float = context.resources.displayMetrics.widthPixels.toFloat() / PreviewConfig.scale
  ): OverlayDrawable {
    return instance ?: OverlayDrawable(
      this,
      context,
      radius
    ).also { instance = it }
  }

  open fun green() {
    // The paint changes run on the main dispatcher, and invalidateSelf then asks for a redraw with
    // the new colour.
    instance?.let { drawable ->
      CoroutineScope(Dispatchers.Main).launch {
        drawable.whitePaint.color = ContextCompat.getColor(drawable.context, R.color.analysis_green)
        drawable.blackPaint.color = ContextCompat.getColor(drawable.context, R.color.analysis_green)
        drawable.invalidateSelf()
      }
    }
  }

  open fun red() {
    instance?.let { drawable ->
      CoroutineScope(Dispatchers.Main).launch {
        drawable.whitePaint.color = ContextCompat.getColor(drawable.context, R.color.analysis_red)
        drawable.blackPaint.color = ContextCompat.getColor(drawable.context, R.color.analysis_red)
        drawable.invalidateSelf()
      }
    }
  }

  open fun resetColor() {
    instance?.let { drawable ->
      CoroutineScope(Dispatchers.Main).launch {
        drawable.whitePaint.color = ContextCompat.getColor(drawable.context, android.R.color.white)
        drawable.blackPaint.color = ContextCompat.getColor(drawable.context, android.R.color.black)
        drawable.invalidateSelf()
      }
    }
  }

  fun closeDrawable() {
    instance = null
  }
}
