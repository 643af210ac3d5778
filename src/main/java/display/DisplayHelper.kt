/*
 * Reads the window size, from window metrics on API 30 and up and from the default display before
 * that. It uses that size to give the screen width or to make a layout square. adjustLayout and
 * resizeToScreen both go to fitToScreen, which sets the layout's width and height to the shorter
 * screen side.
 */
package display

import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

/** Sizes the container of an instruction animation or video to the screen. */
object DisplayHelper {
    @JvmStatic
    fun adjustLayout(windowManager: WindowManager, layout: ViewGroup) = fitToScreen(windowManager, layout)

    @JvmStatic
    fun resizeToScreen(windowManager: WindowManager, layout: ViewGroup) = fitToScreen(windowManager, layout)

    /** The screen's width in pixels (the guidance screen slides its steps by it, from onCreate and after each slide). */
    @JvmStatic
    fun getScreenWidth(windowManager: WindowManager): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
}

/** The container takes the screen's short side as width and height: the animations are square. */
fun fitToScreen(windowManager: WindowManager, layout: ViewGroup) {
    val size = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = windowManager.currentWindowMetrics.bounds
        size.set(bounds.width(), bounds.height())
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(size)
    }
    // A 1080 by 2340 screen gives a 1080 square in either orientation.
    val side = minOf(size.x, size.y)
    // layoutParams must already be set, as they are after inflation into a parent; assigning them
    // back requests a new layout.
    layout.layoutParams = layout.layoutParams.apply {
        width = side
        height = side
    }
}
