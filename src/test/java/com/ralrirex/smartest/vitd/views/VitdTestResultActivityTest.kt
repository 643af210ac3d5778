/*
 * Tests VitdTestResultActivity under Robolectric with AppStart's servers running and
 * RecordingPrintManager in place of the platform PrintManager. resultScreen stores one History row
 * through HistoryService, starts the screen with the extras the scan passes, and polls until the
 * explanation text is filled. The tests then open and close the explanation section, save a JPEG
 * through the shadowed content resolver and check the share chooser, and print, checking only the
 * job the shadow recorded.
 */
package com.ralrirex.smartest.vitd.views

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.provider.MediaStore
import android.view.View
import app.measurement.History
import com.gallalor.appsshared.persistence.history.HistoryService
import com.ralrirex.smartest.vitd.VitD
import de.gallalor.base.R
import de.gallalor.base.views.AppStart
import geometry.BoundingBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import storage.DatabaseHolder
import java.io.ByteArrayOutputStream
import java.time.Duration

/** VitD's result screen as the scan opens it: its sections, and the menu's picture of the result, saved and shared or printed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class, shadows = [VitdTestResultActivityTest.RecordingPrintManager::class])
class VitdTestResultActivityTest {
    private val start = AppStart()
    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as VitD

    /** Robolectric's PrintManager has no print service: this shadow keeps the jobs handed to it. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            // Records the job name and its adapter; returning null means the caller gets no
            // PrintJob back.
            jobs += printJobName to documentAdapter
            return null
        }

        companion object {
            /**
             * Kept in the companion so the test can read it; setUp clears it because it outlives
             * each test.
             */
            val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
        }
    }

    @Before
    fun setUp() {
        // Cleared before the servers start, so the holder keeps no database from an earlier test.
        DatabaseHolder.database = null
        RecordingPrintManager.jobs.clear()
        start.startServers()
    }

    @After
    fun tearDown() = start.stopServers()

    /** The result screen as the scan starts it for a stored measurement, once its data is shown. */
    private fun resultScreen(): VitdTestResultActivity {
        // Fixed values the tests check against: value 42.0, batch code B-1001, image scan_1.jpg
        // and label Morning.
        val history = History(
            0L, true, "Pixel 7", 42.0, "B-1001", true, 1_700_000_000_000L, "Morning", true, "scan_1.jpg", null, false, null,
            "2.0.7", "207", "1.4", "1.2", null, 10L, 20L, 30L, 40L, 50L, 60L, listOf(12, 0, 7),
            BoundingBox(0.1, 0.8, 0.05, 0.3), null, "Android", "35", "QR_CODE", null, false, "UTC",
        )
        val id = app.di.direct.instance<HistoryService>().addTestResult(history)
        val intent = Intent(app, VitdTestResultActivity::class.java)
            .putExtra("historyId", id).putExtra("value", history.value).putExtra("batchCode", history.batchCode)
            .putExtra("resultValid", history.valid).putExtra("resultDate", history.date)
            .putExtra("resultImageFilename", history.imageFilename).putExtra("resultLabel", history.name)
        val screen = Robolectric.buildActivity(VitdTestResultActivity::class.java, intent).setup().get()
        // Polls up to 100 rounds with 50 ms sleeps, about 5 s, because the data loads off the main
        // thread; it returns the screen either way and leaves the failure to the assertions.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.getViewBinding().resultExplanationText.text.isNotEmpty()) return screen
            Thread.sleep(50)
        }
        return screen
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theInformationRowsShowAndATapOpensASectionWithItsTextAndASecondTapClosesIt() {
        val screen = resultScreen()
        val binding = screen.getViewBinding()
        // The date and the label.
        assertEquals(2, binding.resultInformationList.childCount)

        binding.explanationSmallLayout.performClick()
        // A full second of looper time lets any expand animation run out, so the height is read
        // after it.
        idleFor(1000)
        assertEquals(View.VISIBLE, binding.explanationDetailLayout.visibility)
        assertTrue(binding.explanationDetailLayout.height > 0)
        assertTrue(binding.resultExplanationText.text.isNotEmpty())
        // The text sits inside the detail layout, so it is shown and hidden together with it.
        assertEquals(binding.explanationDetailLayout, binding.resultExplanationText.parent)

        binding.explanationSmallLayout.performClick()
        idleFor(1000)
        assertEquals(View.GONE, binding.explanationDetailLayout.visibility)
    }

    @Test
    fun saveFromTheMenuPutsAPictureOfTheResultInTheGalleryAndOpensTheShareChooser() {
        val screen = resultScreen()
        val resolver = shadowOf(screen.contentResolver)
        // Sets the shadow's insert ids so that the inserted image gets the URI collection/1, and
        // the output stream of that URI is captured in picture.
        resolver.setNextDatabaseIdForInserts(0)
        val picture = ByteArrayOutputStream()
        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val uri = Uri.parse("$collection/1")
        resolver.registerOutputStream(uri, picture)

        screen.toolbar.menu.performIdentifierAction(R.id.save_result, 0)
        // The overlay is visible right after the tap while the save runs, and must be gone once it
        // has finished.
        assertEquals(View.VISIBLE, screen.getViewBinding().progressOverlay.visibility)
        idleFor(200)

        // Exactly one insert, into the external images collection.
        val insert = resolver.insertStatements.single()
        assertEquals(collection, insert.uri)
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // A JPEG file starts with FF D8.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), picture.toByteArray().take(2))
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/jpeg", share.type)
        @Suppress("DEPRECATION")
        assertEquals(uri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(View.GONE, screen.getViewBinding().progressOverlay.visibility)
    }

    @Test
    fun printFromTheMenuHandsAPictureOfTheResultToThePrintManager() {
        val screen = resultScreen()
        screen.toolbar.menu.performIdentifierAction(R.id.print_result, 0)
        idleFor(200)

        // The job's name is the app's string 0x7f14002b (pinned in public.xml).
        assertEquals(listOf(screen.getString(0x7f14002b)), RecordingPrintManager.jobs.map { it.first })
        // The adapter handed over comes from androidx PrintHelper.
        assertTrue(RecordingPrintManager.jobs.single().second.javaClass.name.startsWith("androidx.print.PrintHelper"))
        // Printing starts no other screen, unlike saving.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
