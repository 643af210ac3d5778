/*
 * Binds the spinner row, whose only view is an AppCompatTextView at its root. inflate always
 * passes false for attaching, so the caller adds the view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import de.gallalor.base.R

/** View binding of layout/spinner_item: one text view, which is the root. */
class SpinnerItemBinding(@JvmField val rootView: AppCompatTextView, @JvmField val itemText: AppCompatTextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): SpinnerItemBinding =
            bind(inflater.inflate(R.layout.spinner_item, parent, false))

        /**
         * The root fills both fields, so itemText and getRoot return the same view. A root of
         * another type throws a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): SpinnerItemBinding = (view as AppCompatTextView).let { SpinnerItemBinding(it, it) }
    }
}
