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
import app.ui2.BaseActivity
import org.kodein.di.instance
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings
import com.gallalor.appsshared.persistence.batchData.BatchDataService
import de.gallalor.shared.service.DeviceState
import setup.SetupBinding
import app.portal.toolbar.ToolbarBinding
import bindings.ButtonBinding

abstract class SetupBaseActivity : BaseActivity() {
    private val deviceState: DeviceState by instance()
    private val batchService: BatchDataService by instance()

    @JvmField
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultListener(this, 2))

    lateinit var binding: SetupBinding

    final override fun getLayoutId(): Int
        = R.layout.activity_warmup

    final override fun getTitleResId(): Int
        = R.string.life

    final override fun bindViews(view: View) {
        var id = R.id.tv_setup_step_headline
        // Every view is required; a missing one ends in the exception below
        run bind@{
            val tvStepHeadline = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_step_subheadline
            val tvStepSubheadline = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.setup_main_scrollview
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@bind
            id = R.id.setup_background
            val llBackground = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.setup_main_container
            val llSetup = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.btn_setup_action
            val actionButtonView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            val button = actionButtonView as Button
            val btnSetupAction = ButtonBinding(button, button)
            id = R.id.tv_setup_skip
            val tvSetupSkip = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.rl_setup_action
            val rlSetupAction = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@bind
            id = R.id.v_setup_separator_0
            val vSetupSeparator0 = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = 2131362726
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.tv_setup_step_caption_0
            val tvSetupCaption0 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_step_caption_1
            val tvSetupCaption1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_step_caption_2
            val tvSetupCaption2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_step_caption_3
            val tvSetupCaption3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.ll_setup_main
            val llSetupMain = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.tv_setup_intro_0
            val tvSetupIntro0 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_intro_1
            val tvSetupIntro1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_setup_intro_2
            val tvSetupIntro2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.setup_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind

            val toolbarViews = ToolbarBinding.bind(toolbarView)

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
            return
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun bindActionButton(target: String) {
        binding.rlSetupAction.visibility = View.VISIBLE
        binding.rlSetupAction.setOnClickListener(
            ActionClickListener(target, this, 1)
        )
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.btnSetupAction.button.setOnClickListener(
            SetupClickListener(this, 1)
        )
    }

    final override fun onResume() {
        super.onResume()

        // Getter is called; its value is not needed here
        settings
        if (!deviceStatus.isRegistered) {
            binding.registrationInfo.visibility = View.VISIBLE
            binding.tvStepCaption1.text = "2"
            binding.tvStepCaption2.text = "3"
            binding.tvStepCaption3.text = "4"
            scanState.state.unregisteredTarget?.let {
                bindActionButton(it)
            }
        } else {
            scanState.state.registeredTarget?.let {
                bindActionButton(it)
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 28))
    }
}
