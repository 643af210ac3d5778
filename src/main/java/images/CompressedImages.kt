/*
 * Decodes an image file from the app's files directory and re-encodes it as JPEG bytes.
 */
package images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The image stored under this name in the app's files, compressed as JPEG for an upload; null when
 * there is no such file or it holds no image.
 */
fun Context.loadCompressedImage(name: String): ByteArray? {
    val file = File(filesDir, name)
    if (!file.isFile) return null
    val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
    // Quality 80 of 100; use closes the stream once the bytes are copied out.
    return ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        out.toByteArray()
    }
}
