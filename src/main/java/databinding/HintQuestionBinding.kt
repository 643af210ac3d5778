/*
 * Turns the hint question screen's root into one object. inflate loads hint_question and passes it
 * to bind, which finds each child by id, hands the toolbar's view on to ToolbarBinding.bind to
 * give that nested layout its own binding, and casts the root to LinearLayout. The toolbar is
 * bound first, so it is also the first id checked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.portal.toolbar.ToolbarBinding
import de.gallalor.base.R

/** View binding of layout/hint_question. */
class HintQuestionBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val iconImage: ImageView,
    @JvmField val titleText: TextView,
    @JvmField val bodyText: TextView,
    @JvmField val subtitleText: TextView,
    @JvmField val primaryButton: Button,
    @JvmField val secondaryButton: Button
) : ViewBinding {
    /**
     * The root as cast in bind.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HintQuestionBinding =
            bind(inflater.inflate(R.layout.hint_question, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): HintQuestionBinding {
            // let calls ToolbarBinding.bind only on a view that was found; when the id is absent
            // the chain yields null and the elvis throws with this binding's message.
            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)?.let { ToolbarBinding.bind(it) }
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
            val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_image)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon_image))
            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.title_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_text))
            val bodyText = ViewBindings.findChildViewById<TextView>(view, R.id.body_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.body_text))
            val subtitleText = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle_text)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subtitle_text))
            val primaryButton = ViewBindings.findChildViewById<Button>(view, R.id.primary_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.primary_button))
            // activity_guidance uses the same id; lookups are scoped to each root, so the two
            // layouts do not clash.
            val secondaryButton = ViewBindings.findChildViewById<Button>(view, R.id.secondary_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.secondary_button))
            // primaryButton and secondaryButton are both Button and adjacent, so swapping them
            // here would compile and send clicks to the wrong button.
            return HintQuestionBinding(view as LinearLayout, toolbar, iconImage, titleText, bodyText, subtitleText, primaryButton, secondaryButton)
        }
    }
}
