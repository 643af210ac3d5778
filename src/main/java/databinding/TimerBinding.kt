/*
 * Binds the timer screen's LinearLayout root with its capture and secondary buttons. inflate
 * inflates without attaching and adds the root to the parent only when asked and a parent exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import de.gallalor.base.R

/** View binding of layout/timer_activity (the timer screen looks its other views up by id). */
class TimerBinding(private val rootView: LinearLayout, @JvmField val captureButton: Button, @JvmField val secondaryButton: Button) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TimerBinding =
            bind(inflater.inflate(R.layout.timer_activity, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * Unlike the other bindings, this uses findViewById, which searches the root itself as
         * well as its descendants. It also gives no message naming a missing id.
         */
        @JvmStatic
        fun bind(view: View): TimerBinding =
            TimerBinding(view as LinearLayout, view.findViewById(R.id.timer_start_scan_button), view.findViewById(R.id.timer_secondary_button))
    }
}
