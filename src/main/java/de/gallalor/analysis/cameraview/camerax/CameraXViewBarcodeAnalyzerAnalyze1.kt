/*
 * Builds the coroutine body that analyzes one camera frame: it copies the frame into a bitmap,
 * runs the analyzer's detector on it and passes the results to its listener. The analyzer's mutex
 * lets only one frame be processed at a time, and frames that arrive while it is held are dropped.
 * Because the lock stays held through the closing delay, analyzed frames start at least 200 ms
 * apart. The frame is closed in the finally block whatever happens.
 */
package de.gallalor.analysis.cameraview.camerax

import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.camera.core.ImageProxy
import barcode.BarcodeAnalyzer
import imaging.BitmapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Analyzes one camera frame; the frame is closed in every case.
 */
internal fun analyzeFrame(analyzer: BarcodeAnalyzer, image: ImageProxy): suspend CoroutineScope.() -> Unit = analyze@{
    // Set only once tryLock succeeds, so a dropped frame never unlocks a mutex it does not hold.
    var locked = false
    try {
        // skip this frame while another one is still being analyzed
        if (!analyzer.mutex.tryLock()) {
            return@analyze
        }
        locked = true

        val start = System.currentTimeMillis()

        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.use { bitmap.copyPixelsFromBuffer(it.planes[0].buffer) }

        val scaleBitmap = if (TextUtils.equals(Build.MODEL, "Nexus 5X")) BitmapUtils.rotate(bitmap) else bitmap
        try {
            // A detection failure is only logged, so the timing and unlock steps still run.
            val images = analyzer.detector.detect(scaleBitmap)
            analyzer.listener.onDetected(images, scaleBitmap)
        } catch (e: Exception) {
            Timber.d(e)
        }

        val end = System.currentTimeMillis()
        val elapsed: Long = end - start
        // For example, 60 ms of analysis leaves a 140 ms delay, while 200 ms or more skips the
        // delay.
        if (elapsed >= 200L) {
            return@analyze
        }

        // keep at least 200 ms between two analyzed frames
        delay(200L - elapsed)
    } catch (e: Exception) {
        Timber.d(e)
    } finally {
        if (locked) {
            analyzer.mutex.unlock()
        }
        val memoryInfo = ActivityManager.MemoryInfo()

        if (memoryInfo.lowMemory) {
            Timber.i("warning low memory")
            analyzer.isLowMemory = true
            System.gc()
            // wait a short time until everything is collected
            Handler(Looper.getMainLooper()).postDelayed({ analyzer.isLowMemory = false }, 300L)
        }

        image.close()
    }
}
