/*
 * Binds the result screen's views, every one of them required. inflate inflates the result layout
 * and passes the view to bind. bind reads each id through the required helper and passes the views
 * to the constructor in parameter order. A missing id stops binding with a NullPointerException
 * naming that id, so the layout must keep every section's small layout, expand button and detail
 * layout, the buttons, texts, list, both indicators and the progress overlay.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.gallalor.base.R
import de.gallalor.base.views.result.KiwenoIndicator
import de.gallalor.base.views.result.RalrirexIndicator
import de.gallalor.base.views.result.TestResultScrollView

/**
 * View binding of layout/result (the result screen): the scroll view is the root and resultList; its content
 * (testResultContentLayout, what the menu's picture shows) lies under the progress overlay.
 */
class ResultBinding(
    @JvmField val rootView: TestResultScrollView,
    @JvmField val resultList: TestResultScrollView,
    @JvmField val resultSmallLayout: RelativeLayout,
    @JvmField val testResultExpandButton: ImageView,
    @JvmField val resultDetailLayout: ConstraintLayout,
    @JvmField val questionnaireSmallLayout: RelativeLayout,
    @JvmField val questionnaireExpandButton: ImageView,
    @JvmField val questionnaireDetailLayout: LinearLayout,
    @JvmField val generalExplanationSmallLayout: RelativeLayout,
    @JvmField val generalExplanationExpandButton: ImageView,
    @JvmField val generalExplanationDetailLayout: LinearLayout,
    @JvmField val resultImageSmallLayout: RelativeLayout,
    @JvmField val resultImageExpandButton: ImageView,
    @JvmField val resultImageDetailLayout: LinearLayout,
    @JvmField val explanationSmallLayout: RelativeLayout,
    @JvmField val explanationExpandButton: ImageView,
    @JvmField val explanationDetailLayout: LinearLayout,
    @JvmField val testResultNextButton: Button,
    @JvmField val showButton: Button,
    @JvmField val smallLink: TextView,
    @JvmField val explanationText: TextView,
    @JvmField val showDetail: TextView,
    @JvmField val invalidResultHint: TextView,
    @JvmField val resultValueLabel: TextView,
    @JvmField val resultValueText: TextView,
    @JvmField val testresultLabel: TextView,
    @JvmField val resultInformationList: RecyclerView,
    @JvmField val kiwenoIndicator: KiwenoIndicator,
    @JvmField val ralrirexIndicator: RalrirexIndicator,
    @JvmField val resultExplanationText: TextView,
    @JvmField val scrollHint: ImageView,
    @JvmField val testResultContentLayout: LinearLayout,
    @JvmField val progressOverlay: FrameLayout,
) : ViewBinding {
    override fun getRoot(): TestResultScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ResultBinding =
            bind(inflater.inflate(R.layout.result, parent, attachToParent))

        /**
         * The type T is inferred from the constructor parameter each call fills, so one helper
         * serves every view type. A view found under an id but of another type fails with a
         * ClassCastException during bind. An absent id throws with the id's resource name, which
         * needs the id to exist in the resources.
         */
        private fun <T : View> View.required(id: Int): T = ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        /**
         * The root is passed twice, as rootView and as resultList, because the root scroll view is
         * itself the list. required could not supply it, since findChildViewById never matches the
         * root. Lookups run top to bottom, so when several ids are missing the error names the
         * first one in this order. Adding a view means adding a parameter and a required call at
         * the same position.
         */
        @JvmStatic
        fun bind(view: View): ResultBinding = ResultBinding(
            view as TestResultScrollView, view,
            view.required(R.id.resultSmallLayout),
            view.required(R.id.testResultExpandButton),
            view.required(R.id.resultDetailLayout),
            view.required(R.id.questionnaireSmallLayout),
            view.required(R.id.questionnaireExpandButton),
            view.required(R.id.questionnaireDetailLayout),
            view.required(R.id.generalExplanationSmallLayout),
            view.required(R.id.generalExplanationExpandButton),
            view.required(R.id.generalExplanationDetailLayout),
            view.required(R.id.resultImageSmallLayout),
            view.required(R.id.resultImageExpandButton),
            view.required(R.id.resultImageDetailLayout),
            view.required(R.id.explanationSmallLayout),
            view.required(R.id.explanationExpandButton),
            view.required(R.id.explanationDetailLayout),
            view.required(R.id.testResultNextButton),
            view.required(R.id.showButton),
            view.required(R.id.smallLink),
            view.required(R.id.explanationText),
            view.required(R.id.showDetail),
            view.required(R.id.invalidResultHint),
            view.required(R.id.resultValueLabel),
            view.required(R.id.resultValueText),
            view.required(R.id.testresultLabel),
            view.required(R.id.resultInformationList),
            view.required(R.id.kiwenoIndicator),
            view.required(R.id.ralrirexIndicator),
            view.required(R.id.resultExplanationText),
            view.required(R.id.scrollHint),
            view.required(R.id.testResultContentLayout),
            view.required(R.id.progressOverlay),
        )
    }
}
