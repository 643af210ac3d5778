/*
 * Inflates or wraps the hint screen's LinearLayout root and resolves the pager, its indicator
 * container and the button by id, returning one object that holds all four for as long as the
 * caller keeps it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import de.gallalor.base.R

/** View binding of layout/activity_hint. */
class ActivityHintBinding(
    private val rootView: LinearLayout,
    @JvmField val hintPager: ViewPager2,
    @JvmField val indicatorLayout: LinearLayout,
    @JvmField val hintButton: Button
) : ViewBinding {
    /**
     * Returns the view given to bind; every view held here lies below it.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Loads activity_hint and hands the result to bind; with the defaults the root is not
         * attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityHintBinding =
            bind(inflater.inflate(R.layout.activity_hint, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ActivityHintBinding {
            // ViewPager2 is a final class, so the layout must declare exactly that class at
            // hint_pager for the cast to succeed.
            val hintPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.hint_pager)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.hint_pager))
            val indicatorLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.indicator_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.indicator_layout))
            val hintButton = ViewBindings.findChildViewById<Button>(view, R.id.hint_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.hint_button))
            // The root is cast rather than searched, so it must be a LinearLayout.
            return ActivityHintBinding(view as LinearLayout, hintPager, indicatorLayout, hintButton)
        }
    }
}
