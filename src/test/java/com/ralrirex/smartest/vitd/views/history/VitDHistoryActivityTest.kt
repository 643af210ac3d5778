/*
 * Tests VitDHistoryActivity with AppStart's servers running and the database holder cleared in
 * setUp. Rows are stored through HistoryService before the screen is built, and historyScreen
 * polls until the list has an adapter. The tests check a row's value and the intent it starts, the
 * edited label across several rows, and the empty state. The first test also builds the result
 * screen from the intent that a row tap starts.
 */
package com.ralrirex.smartest.vitd.views.history

import android.content.Intent
import android.os.Looper
import android.view.View
import app.history.AdapterViewHolder
import app.measurement.History
import com.gallalor.appsshared.persistence.history.HistoryService
import com.ralrirex.smartest.vitd.VitD
import com.ralrirex.smartest.vitd.views.VitdTestResultActivity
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
import storage.DatabaseHolder

/** VitD's history list: a stored measurement is a row that opens its result; no measurement shows the no-results text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VitD::class)
class VitDHistoryActivityTest {
    private val start = AppStart()
    private val app get() = RuntimeEnvironment.getApplication() as VitD

    @Before
    fun setUp() {
        DatabaseHolder.database = null
        start.startServers()
    }

    @After
    fun tearDown() = start.stopServers()

    /** Runs the main looper until [done] holds (the screens load on the IO dispatcher), for up to 5 s. */
    private fun idleUntil(done: () -> Boolean) {
        // 100 rounds with 50 ms sleeps give the 5 s limit; on timeout it simply returns, and the
        // caller's assertions fail.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The history screen as the home menu starts it, once its list is loaded. */
    private fun historyScreen(): VitDHistoryActivity {
        val screen = Robolectric.buildActivity(VitDHistoryActivity::class.java, Intent(app, VitDHistoryActivity::class.java))
            .setup().get()
        // The adapter is only set once the list has loaded, so its presence marks the end of
        // loading.
        idleUntil { screen.binding.resultList.adapter != null }
        return screen
    }

    @Test
    fun aStoredMeasurementIsARowThatOpensItsResult() {
        // Stored as the scan stores it: through the HistoryService that VitD binds.
        val id = app.di.direct.instance<HistoryService>().addTestResult(History(
            0L, true, "Pixel 7", 42.0, "B-1001", true, 1_700_000_000_000L, "Morning", true, "scan_1.jpg", null, false, null,
            "2.0.7", "207", "1.4", "1.2", null, 10L, 20L, 30L, 40L, 50L, 60L, listOf(12, 0, 7),
            BoundingBox(0.1, 0.8, 0.05, 0.3), null, "Android", "35", "QR_CODE", null, false, "UTC",
        ))
        val screen = historyScreen()
        val list = screen.binding.resultList
        assertEquals(View.GONE, screen.binding.noResultsText.visibility)
        // Position 0 is the only stored row; the looper is idled again so the values bound to it
        // are shown.
        val row = list.findViewHolderForAdapterPosition(0) as AdapterViewHolder
        shadowOf(Looper.getMainLooper()).idle()
        // The stored 42.0 is shown without decimals.
        assertEquals("42", row.binding.valueText.text.toString())

        row.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(VitdTestResultActivity::class.java.name, opened.component!!.className)
        // The extras mirror the stored History fields, and positionId is the tapped row's
        // position, 0.
        assertEquals(0, opened.getIntExtra("positionId", -1))
        assertEquals(42.0, opened.getDoubleExtra("value", 0.0), 0.0)
        assertEquals("B-1001", opened.getStringExtra("batchCode"))
        assertTrue(opened.getBooleanExtra("history", false))
        assertEquals(id, opened.getLongExtra("historyId", -1))
        assertTrue(opened.getBooleanExtra("resultValid", false))
        assertEquals("Morning", opened.getStringExtra("resultLabel"))
        assertEquals(1_700_000_000_000L, opened.getLongExtra("resultDate", 0))
        assertEquals("scan_1.jpg", opened.getStringExtra("resultImageFilename"))

        val result = Robolectric.buildActivity(VitdTestResultActivity::class.java, opened).setup().get()
        idleUntil { result.getViewBinding().resultValueText.text.isNotEmpty() }
        assertEquals("42", result.getViewBinding().resultValueText.text.toString())
        // The label puts the unit ng/ml after the same value.
        assertEquals("42 ng/ml", result.getViewBinding().resultValueLabel.text.toString())
    }

    @Test
    fun everyStoredMeasurementIsARowAndOnlyTheEditedOneShowsTheEditedLabel() {
        val service = app.di.direct.instance<HistoryService>()
        // Stores three rows with values 20, 21 and 22 and codes B-1000 to B-1002, where only the
        // middle one is marked edited.
        listOf(false, true, false).forEachIndexed { i, edited ->
            service.addTestResult(History(
                0L, true, "Pixel 7", 20.0 + i, "B-100$i", true, 1_700_000_000_000L + i, "Morning", true, "scan_$i.jpg", null, false, null,
                "2.0.7", "207", "1.4", "1.2", null, 10L, 20L, 30L, 40L, 50L, 60L, listOf(12, 0, 7),
                BoundingBox(0.1, 0.8, 0.05, 0.3), null, "Android", "35", "QR_CODE", null, edited, "UTC",
            ))
        }
        val list = historyScreen().binding.resultList
        shadowOf(Looper.getMainLooper()).idle()
        // The list fills the screen: all three rows are laid out.
        val labels = (0 until 3).map { (list.findViewHolderForAdapterPosition(it) as AdapterViewHolder).binding.editedLabel.visibility }
        assertEquals(1, labels.count { it == View.VISIBLE })
        assertEquals(2, labels.count { it == View.GONE })
    }

    @Test
    fun anEmptyHistoryShowsTheNoResultsText() {
        val screen = historyScreen()
        // An empty history gives the adapter no items, and the no-results text is shown instead.
        assertEquals(0, screen.adapter.itemCount)
        assertEquals(View.VISIBLE, screen.binding.noResultsText.visibility)
    }
}
