/*
 * Keeps the page indicator in step with the pager. ViewPager2 calls onPageSelected with the new
 * page's zero-based adapter position, and that position goes straight to the activity's pager
 * controller.
 */
package app.paging

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.gallalor.base.views.onboard.OnboardBaseActivity

/** Follows the test onboarding's pages: the indicator of the page shown is marked. */
class PagerCallback(private val activity: OnboardBaseActivity, private val adapter: RecyclerView.Adapter<*>) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.pagerController.selectIndicator(position)
    }
}
