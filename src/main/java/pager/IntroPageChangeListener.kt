/*
 * ViewPager2 calls onPageSelected on each page change, and the position is forwarded unchanged to
 * the activity's pagerHelper.
 */
package pager

import androidx.viewpager2.widget.ViewPager2
import com.gallalor.portal.setup.MySmarTestIntroActivity

/** Follows the portal intro's pages: the indicator of the page shown is marked. */
class IntroPageChangeListener(private val activity: MySmarTestIntroActivity, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.pagerHelper.selectIndicator(position)
    }
}
