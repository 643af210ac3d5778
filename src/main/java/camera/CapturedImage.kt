/*
 * Wraps one bitmap and gives its PNG bytes on demand.
 */
package camera

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * A test-strip picture as it goes to the portal: the bitmap, and its bytes as PNG.
 */
class CapturedImage(val bitmap: Bitmap) {
    /**
     * The getter has no backing field, so every read compresses the bitmap again into a new array.
     */
    val bytes: ByteArray
        get() = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}
