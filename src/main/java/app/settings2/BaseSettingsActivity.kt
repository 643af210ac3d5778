/*
 * Base screen for settings: binds the settings layout's views, then fills in the version line, the
 * toolbar back button and the list of settings rows. bindViews must set binding before onCreate
 * reads it after super.onCreate. The row titles are seven string ids that go to
 * VitdSettingsAdapter through the VitDSettingsActivity subclass. The workflow row, the info text
 * and the badge react to appConfig() and sessionState().
 */
package app.settings2

import app.listeners2.BackPressedCallback
import app.portal.toolbar.ToolbarBinding
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallalor.appsshared.core.workflowselector.WorkflowSelectorInterface
import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity
import de.gallalor.base.views.settings.SettingsClickListener2
import app.ui2.BaseActivity
import bindings.SettingsBinding
import packages.PackageFlags
import org.kodein.di.instance
import androidx.viewbinding.ViewBindings
import timber.log.Timber
import vitdsettings.VitdSettingsAdapter

abstract class BaseSettingsActivity : BaseActivity() {

    /**
     * Read right after super.onCreate, so an unassigned value throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var binding: SettingsBinding
    lateinit var settingsRecyclerView: RecyclerView
    var pageLimit = 7
    val settingIds = ArrayList<Int>()
    /**
     * A Kodein delegate, resolved on first access in onCreate.
     */
    private val workflowSelector: WorkflowSelectorInterface by instance()

    /**
     * Each lookup stores its id in id before the null check, so the error at the end names the
     * first missing view. If central_layout is absent, the message gives the resource name of
     * R.id.central_layout.
     */
    override fun bindViews(view: View) {
        var id =  R.id.back_icon
        val backIcon = ViewBindings.findChildViewById<TextView>(view, id)
        if (backIcon != null) {
            id =  R.id.background_image
            val backgroundImage = ViewBindings.findChildViewById<TextView>(view, id)
            if (backgroundImage != null) {
                id =  R.id.central_layout
                val centralLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                if (centralLayout != null) {
                    id =  R.id.settings_list
                    val settingsList = ViewBindings.findChildViewById<RecyclerView>(view, id)
                    if (settingsList != null) {
                        id = R.id.version_text
                        val versionText = ViewBindings.findChildViewById<TextView>(view, id)
                        if (versionText != null) {
                            id =  R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<View>(view, id)
                            if (toolbar != null) {
                                val toolbarBinding =
                                    ToolbarBinding.bindRoot(toolbar)

                                // The root must be a RelativeLayout, or this cast throws
                                // ClassCastException.
                                binding = SettingsBinding(
                                    view as RelativeLayout,
                                    backIcon,
                                    backgroundImage,
                                    centralLayout,
                                    settingsList,
                                    versionText,
                                    toolbarBinding
                                )
                                // Returning here skips the throw, which runs only after a failed
                                // lookup.
                                return
                            }
                        }
                    }
                }
            }
        }
        val name: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 8))

        val versionText = binding.versionText
        val version = try {
            // From API 33 the flags-object overload is used. Older releases get the int overload
            // with no flags.
            val info = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageFlags.defaultPackageInfoFlags())
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            // label combined with the installed version name
            this.getString(
                2132017886,
                this.getString(R.string.government_health_practitioner_num),
                info.versionName
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.d(e)
            this.getString(R.string.government_health_practitioner_num)
        }
        // A version "Label 1.2" and workflow "standard" give "Label 1.2 - standard".
        versionText.text = String.format(
            "%s - %s",
            *arrayOf<Any?>(
                version,
                this.workflowSelector.resolveWorkflow().getWorkflow()
            )
        )

        this.setToolbarIcon(R.drawable.back)
        this.toolbarIconView().setOnClickListener(SettingsClickListener2(this, 0))

        val activity = this as VitDSettingsActivity
        // The ids are appended in this order to the same list handed to the adapter below. A
        // second onCreate on the same instance would append them again.
        activity.settingIds.add(R.string.settings_talk_title)
        activity.settingIds.add(R.string.settings_notifications_title)
        activity.settingIds.add(R.string.labels_settings_sound_filter_title)
        activity.settingIds.add(R.string.labels_settings_double_tap_title)
        activity.settingIds.add(R.string.settings_privacy_title_2)
        activity.settingIds.add(R.string.labels_settings_accessibility_title)
        activity.settingIds.add(R.string.labels_settings_limit_title)

        this.settingsRecyclerView = binding.settingsList
        this.settingsRecyclerView.adapter     = VitdSettingsAdapter(activity.settingIds, activity)
        // Orientation 1 is vertical; reverseLayout is false.
        this.settingsRecyclerView.layoutManager = LinearLayoutManager(this, 1, false)

        // With no workflows, the container gets no click listener.
        if (!appConfig().workflows.isEmpty()) {
            binding.workflowContainer
                .setOnClickListener(SettingsClickListener2(this, 1))
        }
        if (appConfig().showInfo) {
            var drawable = this.baseContext.getDrawable(R.drawable.alert)

            // If getDrawable returns null, the info text and its icon are left unset.
            if (drawable != null) {
                // The icon is 20dp tall in pixels, and its width keeps the aspect ratio. At
                // density 2 with a 48×24 drawable, the height is 40px and the width is 40×48/24 =
                // 80px. setCompoundDrawables uses these bounds as given.
                val borderWidthPx = 20 * resources.getDisplayMetrics().density
                drawable.setBounds(
                    0, 0, (borderWidthPx * drawable.intrinsicWidth / drawable.intrinsicHeight).toInt(),
                    borderWidthPx.toInt()
                )

                binding.infoText.text = appConfig().infoMessage
                binding.infoText.setCompoundDrawables(drawable, null, null, null)
            }
        }
        // This only shows the badge and never hides it, so otherwise it keeps the visibility set
        // in the layout.
        if (this.sessionState().showBadge)
        {
            binding.badge.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.settings
    }

    /** The toolbar's icon button that setToolbarIcon shows. */
    fun toolbarIconView(): ImageButton = getStartButton()

    /** The settings screen's own switches; a screen with other ones overrides this. */
    open fun appConfig(): SettingsScreenConfig = SettingsScreenConfig()

    /** The badge shows when the app's configuration makes it visible. */
    fun sessionState(): SessionState = SessionState(appConfig.badgeVisible)
}
