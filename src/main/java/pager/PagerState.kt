/*
 * Keeps the adapter set through attach and one ImageView per page. createIndicators needs attach
 * to have run first, and selectIndicator then redraws every dot against the new position.
 */
package pager

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gallalor.portal.R

/**
 * A pager's adapter and its row of page indicators: the portal intro, the scan hints and the test onboarding
 * show one dot a page and mark the current one. The callers' kind (4) picks this role of the R8-merged class that
 * this stands for; it bounds nothing.
 */
class PagerState(@Suppress("unused") private val kind: Int) {
    /** The page shown now. */
    @JvmField var position = 0
    private var adapter: RecyclerView.Adapter<*>? = null
    private val indicators = mutableListOf<ImageView>()

    fun attach(pager: ViewPager2, adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
        pager.adapter = adapter
    }

    /**
     * Throws IllegalStateException until attach has run.
     */
    fun getPagerAdapter(): RecyclerView.Adapter<*> = adapter ?: throw IllegalStateException("no adapter attached")

    /** Makes one indicator a page, the first one marked, and hands each to onEach (which adds it to the layout). */
    fun createIndicators(context: Context, onEach: (ImageView) -> Unit) {
        // The page count is read once here, and each call appends a full set of indicators to the
        // list.
        repeat(getPagerAdapter().itemCount) { page ->
            val indicator = ImageView(context)
            indicator.setImageResource(if (page == position) R.drawable.indicator_dot_selected else R.drawable.indicator_dot)
            indicators.add(indicator)
            onEach(indicator)
        }
    }

    /**
     * The position is stored first, so a later createIndicators marks the same page; a position
     * outside 0 to itemCount - 1 leaves every dot unmarked, for example 5 with three dots.
     */
    fun selectIndicator(position: Int) {
        this.position = position
        indicators.forEachIndexed { page, indicator ->
            indicator.setImageResource(if (page == position) R.drawable.indicator_dot_selected else R.drawable.indicator_dot)
        }
    }
}
