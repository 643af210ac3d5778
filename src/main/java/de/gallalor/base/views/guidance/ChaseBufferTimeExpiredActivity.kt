/*
 * Shows the screen from the expired_hint layout and closes it when its button is tapped. bindViews
 * checks that four child views exist and keeps only the button in an ExpiredHintBinding; if a view
 * is absent it throws, naming that view. onCreate then colours the status bar and wires the
 * button. The binding field is lateinit, so bindViews must have set it before onCreate reads it.
 */
package de.gallalor.base.views.guidance

import de.gallalor.shared.views.BaseActivity as LongClickHost
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import databinding.ExpiredHintBinding
import de.gallalor.base.R
import androidx.viewbinding.ViewBindings

class ChaseBufferTimeExpiredActivity : LongClickHost() {

    override fun getLayoutId(): Int = R.layout.expired_hint

    override fun bindViews(view: View) {
        // Every required child must be present; otherwise report the first missing one by name.
        var missingId = 2131362108
        val button = ViewBindings.findChildViewById<Button>(view, 2131362108)
        if (button != null) {
            missingId = 2131362109
            if (ViewBindings.findChildViewById<TextView>(view, 2131362109) != null) {
                missingId = 2131362110
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362110) != null) {
                    missingId = 2131362112
                    if (ViewBindings.findChildViewById<TextView>(view, 2131362112) != null) {
                        view as RelativeLayout
                        binding = ExpiredHintBinding(button)
                        return
                    }
                }
            }
        }
        // missingId holds the ID whose lookup was last tried, so the message names the first child
        // that came back null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(2131100479)

        // The click handler reads binding, which exists only because bindViews succeeded.
        binding.button.setOnClickListener {
            finish()
        }
    }

    lateinit var binding: ExpiredHintBinding

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
