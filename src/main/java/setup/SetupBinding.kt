/*
 * Carries references to the setup screen's views, handed in already found; it inflates and looks
 * up nothing. The numbered caption and intro text views are separate fields rather than a list, so
 * code that fills them names each one by the number in its field name. btnSetupAction and toolbar
 * are nested bindings, so their views are reached through them, for example btnSetupAction.button.
 */
package setup

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.portal.toolbar.ToolbarBinding
import widget.ActionButtonBinding

/** The setup screen's views (layout activity_warmup), as SetupBaseActivity binds them. */
class SetupBinding(
    private val rootView: RelativeLayout,
    @JvmField val tvStepHeadline: TextView,
    @JvmField val tvStepSubheadline: TextView,
    @JvmField val scrollView: ScrollView,
    @JvmField val llBackground: LinearLayout,
    @JvmField val llSetup: LinearLayout,
    @JvmField val btnSetupAction: ActionButtonBinding,
    @JvmField val tvSetupSkip: TextView,
    @JvmField val rlSetupAction: RelativeLayout,
    @JvmField val vSetupSeparator0: View,
    @JvmField val registrationInfo: LinearLayout,
    @JvmField val tvStepCaption0: TextView,
    @JvmField val tvStepCaption1: TextView,
    @JvmField val tvStepCaption2: TextView,
    @JvmField val tvStepCaption3: TextView,
    @JvmField val llSetupMain: LinearLayout,
    @JvmField val tvSetupIntro0: TextView,
    @JvmField val tvSetupIntro1: TextView,
    @JvmField val tvSetupIntro2: TextView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): View = rootView
}
