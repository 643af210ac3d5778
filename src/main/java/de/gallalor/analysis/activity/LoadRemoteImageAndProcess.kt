/*
 * Network reading and decoding run in the caller's coroutine context, while the processing loop
 * runs in a new main-thread coroutine that is not awaited, so the function returns right after
 * launching it. Before each of the ten passes, processingLock is polled every 100 ms, and a frame
 * is submitted only once the lock is false.
 */
package de.gallalor.analysis.activity

import android.graphics.BitmapFactory
import app.barcode.Detection
import app.barcode.SharedPoint
import app.barcode2.DetectedBarcode
import com.gallalor.appsshared.core.analysis.barcode.BarcodeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlin.math.max

// Downloads a fixed test image and feeds it ten times with a simulated QR detection into barcode processing.
suspend fun BarcodeScanActivity.loadRemoteImageAndProcess() {
    val httpImage = URL("https://i.imgur.com/BID2VVL.png")
    val bytes = httpImage.openStream().use { inputStream ->
        val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, inputStream.available()))
        inputStream.copyTo(buffer)
        buffer.toByteArray()
    }
    // The same bitmap is reused for all ten frames. If the bytes cannot be decoded, this is null
    // and the !! below throws inside the launched coroutine.
    val decodeStream = BitmapFactory.decodeStream(ByteArrayInputStream(bytes))
    CoroutineScope(Dispatchers.Main).launch {
        for (i in 0 until 10) {
            while (processingLock)
                delay(100)
            processBitmapFrame(
                mutableListOf(
                    DetectedBarcode(
                        "0500040000020010",
                        Detection().also {
                            it.angle = -1.22
                            it.first = SharedPoint(275, 184)
                            it.second = SharedPoint(274, 138)
                            it.third = SharedPoint(322, 183)
                        },
                        BarcodeType.QR_CODE,
                        true, 16
                    )
                ),
                decodeStream!!
            )
        }
    }
}
