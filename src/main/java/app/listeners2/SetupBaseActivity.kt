/*
 * Abstract base for the setup screen that fixes its layout and title, binds every required child
 * view by ID into a SetupBinding, and then drives that binding. The onCreate override wires the
 * action button and back handling, and onResume fills in captions and the optional action row
 * depending on whether the device is known. Both onCreate and onResume read binding, so bindViews
 * must have set it first.
 */
package app.listeners2

import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.fragment.callbacks.BackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import app.ui2.BaseActivity
import org.kodein.di.instance
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import de.gallalor.shared.service.DeviceState
import setup.SetupBinding
import app.portal.toolbar.ToolbarBinding
import widget.ActionButtonBinding

abstract class SetupBaseActivity : BaseActivity() {
    private val deviceState: DeviceState by instance()
    private val batchService: BatchDataService by instance()

    @JvmField
    val resultLauncher = registerLauncher(ActivityResultListener(this, 2), ActivityResultContracts.StartActivityForResult())

    /**
     * Set only when bindViews finds every view; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SetupBinding

    /**
     * Layout and title are final, so subclasses cannot swap them and the IDs looked up in
     * bindViews stay valid.
     */
    final override fun getLayoutId(): Int
        = R.layout.activity_warmup

    final override fun getTitleResId(): Int
        = R.string.life

    final override fun bindViews(view: View) {
        // id always holds the ID being looked up, so after an early return it names the view that
        // was missing. For example, if tv_setup_step_subheadline is absent, id still holds that ID
        // and the exception message names it.
        var id = R.id.tv_setup_step_headline
        // Every view is required; a missing one ends in the exception below
        run bind@{
            val tvStepHeadline = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_step_subheadline
            val tvStepSubheadline = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.setup_main_scrollview
            val scrollView = ViewBindings.findChildViewById<View>(view, id) as ScrollView? ?: return@bind
            id = R.id.setup_background
            val llBackground = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind
            id = R.id.setup_main_container
            val llSetup = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind
            id = R.id.btn_setup_action
            val actionButtonView = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            // Only a null result leads to the missing-view error; a view that exists but is not a
            // Button throws ClassCastException here instead.
            val button = actionButtonView as Button
            val btnSetupAction = ActionButtonBinding(button, 14, button)
            id = R.id.tv_setup_skip
            val tvSetupSkip = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.rl_setup_action
            val rlSetupAction = ViewBindings.findChildViewById<View>(view, id) as RelativeLayout? ?: return@bind
            id = R.id.v_setup_separator_0
            val vSetupSeparator0 = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind
            id = 2131362726
            val registrationInfo = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind
            id = R.id.tv_setup_step_caption_0
            val tvSetupCaption0 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_step_caption_1
            val tvSetupCaption1 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_step_caption_2
            val tvSetupCaption2 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_step_caption_3
            val tvSetupCaption3 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.ll_setup_main
            val llSetupMain = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@bind
            id = R.id.tv_setup_intro_0
            val tvSetupIntro0 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_intro_1
            val tvSetupIntro1 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.tv_setup_intro_2
            val tvSetupIntro2 = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@bind
            id = R.id.setup_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@bind

            // The toolbar's own children are bound from the toolbar root found above.
            val toolbarViews = ToolbarBinding.bind(toolbarView)

            // The root view must be a RelativeLayout, or this cast throws ClassCastException.
            binding = SetupBinding(
                view as RelativeLayout,
                tvStepHeadline,
                tvStepSubheadline,
                scrollView,
                llBackground,
                llSetup,
                btnSetupAction,
                tvSetupSkip,
                rlSetupAction,
                vSetupSeparator0,
                registrationInfo,
                tvSetupCaption0,
                tvSetupCaption1,
                tvSetupCaption2,
                tvSetupCaption3,
                llSetupMain,
                tvSetupIntro0,
                tvSetupIntro1,
                tvSetupIntro2,
                toolbarViews
            )
            // Non-local return from bindViews through the inline run, which skips the throw below.
            return
        }
        // Reached only through return@bind, so id is the lookup that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Shows the action row and makes the whole row clickable toward target; each call replaces the
     * row's previous listener.
     */
    fun bindActionButton(target: String) {
        binding.rlSetupAction.visibility = View.VISIBLE
        binding.rlSetupAction.setOnClickListener(
            ActionClickListener(target, this, 1)
        )
    }

    /**
     * binding is read right after super.onCreate, so it must already be set by then.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.btnSetupAction.button.setOnClickListener(
            SetupClickListener(this, 1)
        )
        // The lifecycle-owner overload of addCallback ties the callback to this activity, so it is
        // removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 28))
    }

    /**
     * Runs on every resume, so these settings are applied again each time. Only the unknown-device
     * branch changes registrationInfo and the captions; the known-device branch leaves them as
     * they are.
     */
    final override fun onResume() {
        super.onResume()

        // The device is registered once the backend knows it (its device qualification is done).
        if (!appState.isDeviceKnown) {
            binding.registrationInfo.visibility = View.VISIBLE
            // In the unknown-device branch, captions 1 to 3 get the numbers 2, 3 and 4.
            binding.tvStepCaption1.text = "2"
            binding.tvStepCaption2.text = "3"
            binding.tvStepCaption3.text = "4"
            // If the URL is null, bindActionButton is not called, so the row keeps its current
            // visibility and listener.
            appConfig.urlConfig.setupVideoWithRenvoZoURL?.let {
                bindActionButton(it)
            }
        } else {
            appConfig.urlConfig.setupVideoNoRenvoZoURL?.let {
                bindActionButton(it)
            }
        }
    }

    /**
     * Only delegates to super; being final, subclasses cannot override this overload.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
}
