/*
 * Shows an explanation screen for multi-factor authentication. bindViews builds the binding by
 * hand from view lookups in the activity_mfa_explanation layout. onCreate fills the content view
 * with the mfa_explanation string and sends the start button, the close button and back navigation
 * to listener objects that hold this activity.
 */
package com.gallalor.portal.mfa

import android.os.Bundle
import android.view.View
import app.ui2.BaseActivity
import app.fragment.callbacks.BackPressedCallback
import com.gallalor.portal.R
import app.ui.binding.ActivityMailChangeBinding
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.portal.toolbar.ToolbarBinding
import de.gallalor.shared.views.MarkdownTextView
import mfa.listeners.MfaExplanationClickListener

class MySmarTestMfaExplanationActivity: BaseActivity() {

  lateinit var binding: ActivityMailChangeBinding

  override fun getLayoutId(): Int = R.layout.activity_mfa_explanation

  public override fun bindViews(view: View) {
    // The root view is cast to LinearLayout, which throws if the layout's root is any other view
    // type.
    binding       = ActivityMailChangeBinding(view.findViewById<Button>(R.id.mfa_explanation_button), view as LinearLayout,
      view.findViewById<MarkdownTextView>(R.id.mfa_explanation_text), view.findViewById<TextView>(R.id.title),
      view.findViewById<TextView>(R.id.title), view.findViewById<TextView>(R.id.title), ToolbarBinding.bind(view.findViewById(R.id.toolbar)))
  }

  override fun getTitleResId(): Int = R.string.mfa_deactivation_header

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    showStartButton(2131230884)
    (binding.contentView as TextView).text = getString(R.string.mfa_explanation)
    startButton.setOnClickListener(MfaExplanationClickListener(this, 0))
    binding.closeButton.setOnClickListener(MfaExplanationClickListener(this, 1))
    onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 4))
  }
}
