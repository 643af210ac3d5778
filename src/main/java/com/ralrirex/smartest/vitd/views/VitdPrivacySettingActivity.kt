/*
 * Shows privacy settings in one of two modes, chosen by the setup_privacy extra, which defaults to
 * setup. Setup mode uses its own layout with a consent switch and an extra button. The other mode
 * uses a second layout with a back icon and a start button. Both modes wire the terms and accept
 * buttons and two opt-out switches whose icons mirror the stored app state. The consent icon is
 * set in onCreate and refreshed in onResume.
 */
package com.ralrirex.smartest.vitd.views

import app.fragment.callbacks.BackPressedCallback
import app.listeners2.PrivacySettingClickListener
import app.listeners2.ToggleClickListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.ralrirex.smartest.vitd.R
import app.ui2.BaseActivity

class VitdPrivacySettingActivity : BaseActivity() {
  /**
   * Assigned only in setup mode; reading it in the other mode would throw, since it stays
   * uninitialized.
   */
  lateinit var dataProtectionToggle: ImageView
  /**
   * Read from the updated_privacy extra, false when absent; kept as a plain field so it can be
   * accessed directly.
   */
  @JvmField var updatedPrivacy: Boolean = false
  lateinit var scrollView: ScrollView
  /**
   * Replaced with the non-setup layout in onCreate when setup_privacy is false.
   */
  private var layoutId: Int = R.layout.activity_vitd_privacy_setup
  /**
   * Decides both the layout and which icon pair getIconOn and getIconOff return: dataprivacy icons
   * in setup mode, sharediagnostics icons otherwise.
   */
  private var setupPrivacy: Boolean = true

  override fun getLayoutId(): Int {
    return layoutId
  }

  override fun getTitleResId(): Int {
    return R.string.vitd_title_activity_privacy_setting
  }

  override fun bindViews(view: View) { }

  /**
   * Accepted when the stored consent (its time, which the consent switch sets) is at least the
   * configured version (the policy's effective date), so raising privacyVersion makes users accept again.
   */
  val isAccepted: Boolean
    get() = appState.lastPrivacyPolicyConsent >= appConfig.privacyVersion

  fun getIconOn(): Int {
    return if (setupPrivacy) R.drawable.on_dataprivacy else R.drawable.on_sharediagnostics
  }

  fun getIconOff(): Int {
    return if (setupPrivacy) R.drawable.off_dataprivacy else R.drawable.off_sharediagnostics
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Example: an intent without extras gives setup mode, the setup layout and updatedPrivacy
    // false. Passing setup_privacy=false switches to activity_vitd_privacy.
    setupPrivacy = intent.getBooleanExtra("setup_privacy", true)
    updatedPrivacy = intent.getBooleanExtra("updated_privacy", false)

    // The layout is chosen before super.onCreate, so any call to getLayoutId during it already
    // returns the final layout.
    if (!setupPrivacy) {
      layoutId = R.layout.activity_vitd_privacy
    }

    super.onCreate(savedInstanceState)


    // The consent switch and the extra button exist only in the setup layout, so they are looked
    // up only in this branch.
    if(setupPrivacy) {
      findViewById<Button>(R.id.shared_prefs_neu_button).setOnClickListener(PrivacySettingClickListener(this, 0))

      val dataProtectionSwitch: LinearLayout = findViewById(R.id.dataPrivacySwitch)
      dataProtectionToggle = findViewById(R.id.data_privacy_toggle_state)
      // An accepted consent shows the off icon and a missing one shows the on icon, the opposite
      // of the opt-out switches below.
      dataProtectionToggle.setImageResource( if (isAccepted) getIconOff() else getIconOn())
      dataProtectionSwitch.setOnClickListener(PrivacySettingClickListener(this, 1))
    } else {
      //setup ic app bar
      getStartButton().setOnClickListener(PrivacySettingClickListener(this, 2))
      setNavigationIcon(R.drawable.ic_back)
    }

    // These buttons are wired in both modes, so both layouts must contain shared_prefs_agb_button
    // and shared_prefs_accept_button.
    findViewById<Button>(R.id.shared_prefs_agb_button).setOnClickListener(PrivacySettingClickListener(this, 3))
    findViewById<Button>(R.id.shared_prefs_accept_button).setOnClickListener(PrivacySettingClickListener(this, 4))

    val safetyToggle: ImageView = findViewById(R.id.safety_toggle_state)
    val analyticsToggle: ImageView = findViewById(R.id.diagnostics_toggle_state)

    // Each switch shows the stored opt-out that its tap toggles (ToggleClickListener: kind 0 analytics,
    // 1 crash reporting).
    safetyToggle.setImageResource(if (appState.analyticsOptedOut) getIconOn() else getIconOff())
    // An opted-out state shows the on icon; otherwise the off icon is shown.
    analyticsToggle.setImageResource(if (appState.crashlyticsOptedOut) getIconOn() else getIconOff())

    val safetySwitch: LinearLayout = findViewById(R.id.securitySwitch)
    val analyticSwitch: LinearLayout = findViewById(R.id.diagnosticsSwitch)

    // Each listener gets the ImageView it should update, paired with the switch that shows the
    // same stored value.
    safetySwitch.setOnClickListener(ToggleClickListener(this, safetyToggle, 0))
    analyticSwitch.setOnClickListener(ToggleClickListener(this, analyticsToggle, 1))

    //Back handler
    onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 27))

    val prefScrollView: View = findViewById(R.id.privacySettingTextScrollView)
    // The cast throws if the view with this id is not a ScrollView.
    scrollView = prefScrollView as ScrollView
  }

  override fun onResume() {
    super.onResume()
    if (setupPrivacy) {
      // Guarded by the mode because the toggle is never assigned outside setup mode; the icon is
      // re-read here so a consent change made on another screen shows on return.
      dataProtectionToggle.setImageResource(if (isAccepted) getIconOff() else getIconOn())
    }
  }

  companion object {
    const val NO_FLAGS = 0
  }
}
