/*
 * Shows the portal intro pager, or hands off to the main screen when the portal client is already
 * authenticated. bindViews collects the required children into a SettingsBinding. onCreate then
 * checks authentication, reads the bootstrap flag, picks the intro pages for the configured user
 * type and attaches them to the pager through PagerState. Page indicators and a page-change
 * callback are added only when the adapter has more than one item. onResume repeats the
 * authentication check so the intro closes once the user is authenticated.
 */
package com.gallalor.portal.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui2.BaseActivity
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.portal.MySmarTestMainActivity
import com.gallalor.portal.R
import listeners.ContentAdapter
import listeners.IntroNavigationClickListener
import org.kodein.di.instance
import pager.IntroPageChangeListener
import pager.PagerState
import app.portal.toolbar.ToolbarBinding
import settings.SettingsBinding
import androidx.viewbinding.ViewBindings

class MySmarTestIntroActivity : BaseActivity() {
    override fun getTitleResId(): Int {
        return R.string.title_intro
    }

    override fun getLayoutId(): Int {
        return R.layout.intro
    }

    override fun bindViews(view: View) {
        // missingId tracks the view about to be looked up, so the exception below names the first
        // one not found.
        var missingId = R.id.intro_primary_button
        val primaryButton = ViewBindings.findChildViewById<Button>(view, R.id.intro_primary_button)
        if (primaryButton != null) {
            missingId = R.id.intro_secondary_button
            val secondaryButton = ViewBindings.findChildViewById<Button>(view, R.id.intro_secondary_button)
            if (secondaryButton != null) {
                missingId = R.id.intro_pager
                val introPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.intro_pager)
                if (introPager != null) {
                    val root = view as RelativeLayout
                    missingId = R.id.indicator_layout
                    val indicatorLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.indicator_layout)
                    if (indicatorLayout != null) {
                        missingId = R.id.toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbarView != null) {
                            val toolbar = ToolbarBinding.bind(toolbarView)
                            // The RelativeLayout root is passed in two positions of the binding.
                            binding = SettingsBinding(
                                root, primaryButton, secondaryButton, introPager, root, indicatorLayout, toolbar
                            )
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    lateinit var binding: SettingsBinding
    /**
     * Owns the pager attachment and the indicator creation used in onCreate.
     */
    val pagerHelper = PagerState(4)

    var bootstrap: Boolean = false

    /**
     * Resolved lazily from the Kodein container by type on first access.
     */
    private val portalClient: PortalClient by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked before anything is wired: an authenticated user goes straight to
        // MySmarTestMainActivity and this activity finishes and returns, so the rest of onCreate
        // never touches the binding.
        if (portalClient.isAuthenticated) {
            startActivity(Intent(this, MySmarTestMainActivity::class.java))
            finish()
            return
        }

        bootstrap = intent.getBooleanExtra("bootstrap", false)

        showStartButton(R.drawable.ic_close)

        this.startButton.setOnClickListener(IntroNavigationClickListener(this, 2))

        val introPager = binding.introPager as ViewPager2
        // A null portal config falls to the else branch, so only a RESTRICTED user type gets the
        // two-page list, while any other or missing type gets four pages.
        val config = appConfig.portalConfig
        val list = when (config?.userType) {
            Portal.UserType.RESTRICTED -> listOf(
                    Pair(R.string.how_to_use_title, R.drawable.ic_short_brief),
                    Pair(R.string.your_privacy_title, R.drawable.ic_security)
            )
            else -> listOf(
                    Pair(R.string.intro_title, R.drawable.ic_intro),
                    Pair(R.string.how_to_use_title, R.drawable.ic_short_brief),
                    Pair(R.string.designed_for_your_privacy_title, R.drawable.ic_shield),
                    Pair(R.string.your_privacy_title, R.drawable.ic_security)
            )
        }
        // Each page is a pair of title string resource and drawable resource.
        val adapter = ContentAdapter(0, list)

        pagerHelper.attach(introPager, adapter)

        // With a single page no indicators or page callback are created, and the secondary button
        // is relabelled instead.
        if (pagerHelper.getPagerAdapter().itemCount == 1) {
            (binding.secondaryButton as Button).setText(R.string.how_to_use)
        } else {
            // Each indicator view the helper produces is appended to the indicator row in the
            // order it is handed back.
            pagerHelper.createIndicators(this) { page ->
                (binding.indicatorLayout as LinearLayout).addView(page)
            }
            (binding.introPager as ViewPager2).registerOnPageChangeCallback(IntroPageChangeListener(this, 1))
        }

        (binding.primaryButton as Button).setOnClickListener(IntroNavigationClickListener(this, 0))
        (binding.secondaryButton as Button).setOnClickListener(IntroNavigationClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Covers authentication changing while this activity was in the background: the intro
        // finishes instead of showing again.
        if (portalClient.isAuthenticated) {
            finish()
        }
    }
}
