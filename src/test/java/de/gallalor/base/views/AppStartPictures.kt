/*
 * Saves a picture of every screen the app reaches from the launcher, up to ten. It runs
 * AppStart.follow with a callback that draws each screen into a PNG under target/screens. Native
 * graphics mode makes Robolectric draw real pixels. The servers are stopped in finally, so a
 * failing screen still releases them.
 */
package de.gallalor.base.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import com.ralrirex.smartest.vitd.VitD
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of `mvn test`: run it by name, `-Dtest=AppStartPictures`):
 * starts the app from the launcher with the stand-in servers running, follows it to the screen
 * that the state routes to, and saves a picture of each screen it reaches in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartPictures {
    @Test
    fun start() {
        val start = AppStart()
        start.startServers()
        try {
            val dir = File("target/screens").apply { mkdirs() }
            var n = 0
            // n is incremented before it is formatted, so the files are numbered 01, 02 and so on
            // in the order visited and sort that way.
            start.follow(10) { screen -> save(screen, File(dir, "%02d-%s.png".format(++n, screen.javaClass.simpleName))) }
        } finally {
            start.stopServers()
        }
    }

    private fun save(screen: Activity, file: File) {
        val root = screen.window.decorView
        val metrics = screen.resources.displayMetrics
        // The decor view is measured and laid out at exactly the display's size, so the tree has a
        // size to draw at.
        root.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val picture = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // PNG is lossless, so the quality value 100 has no effect on the output.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${screen.javaClass.name}: $file")
    }
}
