/*
 * Holds a root and eight optional view slots. Each public constructor fills the slots its layout
 * has and leaves the rest null, so a caller must know which constructor built the instance before
 * reading a slot. The agreement fills the content, container, primary, scroll, accept and decline
 * slots, and the intro fills the content, container, primary, secondary and next slots. Its title,
 * toolbar and button layout are dropped, and bind fills none of them.
 */
package overlay

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.portal.toolbar.ToolbarBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * One binding class for three layouts, as its callers use it: the data agreement screen (layout/overlay), the
 * portal intro question (layout/intro_question) and the status overlay that several portal screens include
 * (only its root, as container).
 */
class OverlayBinding private constructor(
    @JvmField val root: View,
    @JvmField val contentView: View?,
    @JvmField val containerView: View?,
    @JvmField val primaryView: View?,
    @JvmField val secondaryView: View?,
    @JvmField val scrollButton: View?,
    @JvmField val acceptButton: View?,
    @JvmField val declineButton: View?,
    @JvmField val nextButton: View?
) {
    /**
     * Always the same view as root, whichever constructor ran; it is separate from the
     * containerView slot.
     */
    @JvmField val container: View = root

    /** The data agreement: its text, the scroll view and button that lead to the end, accept and decline. */
    constructor(
        root: RelativeLayout, acceptButton: Button, agreementText: TextView, declineButton: Button, title: TextView,
        scrollButton: FloatingActionButton, scrollView: ScrollView, toolbar: ToolbarBinding, buttonLayout: LinearLayout
    ) : this(root, agreementText, scrollView, acceptButton, null, scrollButton, acceptButton, declineButton, null)

    /** The intro question: two choices (a layout with its image each) and the next button. */
    constructor(
        root: RelativeLayout, scroll: NestedScrollView, firstChoice: RelativeLayout, firstImage: ImageView, nextButton: Button,
        questionText: TextView, secondChoice: RelativeLayout, secondImage: ImageView, toolbar: ToolbarBinding
    ) : this(root, secondChoice, firstChoice, secondImage, firstImage, null, null, null, nextButton)

    /**
     * bind takes the view as it is, without looking up any children, so every optional slot is
     * null.
     */
    companion object {
        /** The included status overlay: only its root is used. */
        @JvmStatic
        fun bind(view: View): OverlayBinding = OverlayBinding(view, null, null, null, null, null, null, null, null)
    }
}
