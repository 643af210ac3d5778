/*
 * Scroll container that shows or hides the result screen's scroll hint based on how much of its
 * last child lies below the visible area. The check runs after each layout and on every scroll,
 * and it does nothing until resultHolder is set.
 */
package de.gallalor.base.views.result

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import portal.views.ResultHolder

class TestResultScrollView(context: Context, attributeSet: AttributeSet) :
    ScrollView(context, attributeSet) {

    private val visibleRect = Rect()

    // The scroll hint stays visible while more than 20px of content remain below the visible area
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val view = getChildAt(childCount - 1)
        val lessThan20 = view.bottom - (scrollY + height) <= 20
        resultHolder?.let {
            it.activity.viewBinding.scrollHint.visibility = if (lessThan20) View.INVISIBLE else View.VISIBLE
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val view = getChildAt(childCount - 1)
        getDrawingRect(visibleRect)
        // Example: a child 1000px tall with a visible bottom of 985 gives a diff of 15, so the
        // hint is hidden.
        val diff = view.height - visibleRect.bottom

        resultHolder?.let {
            it.activity.viewBinding.scrollHint.visibility = if (diff <= 20) View.INVISIBLE else View.VISIBLE
        }

        super.onLayout(changed, l, t, r, b)
    }

    var resultHolder: ResultHolder? = null

}
