/*
 * Runs the portal's main screen. It shows the last save date and count, wires the navigation
 * buttons, and enables sharing only after the access token is checked and competence centers are
 * fetched. onCreate fills the views once from values stored in PortalClient and hides sections for
 * restricted users. Each onResume either shows a network dialog or starts an IO coroutine in
 * resumeScope, which onPause cancels, and that coroutine posts its view changes to the main
 * thread. Every error goes through showErrorDialog, which maps a ShareError to a dialog and, for
 * an expired session, starts sign-out in activityScope.
 */
package com.gallalor.portal

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.ui2.BaseActivity
import app.fragment.callbacks.BackPressedCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.gallalor.appsshared.portal.PortalClient
import com.gallalor.appsshared.portal.PortalClientException
import com.gallalor.appsshared.portal.core.Portal
import com.gallalor.appsshared.portal.core.ShareError
import com.gallalor.portal.setup.MySmarTestLoginActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import databinding.MainBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import portal.listeners.EmptyClickListener
import portal.listeners.NavigationClickListener
import portal.listeners.ResultHandler
import org.kodein.di.instance
import de.gallalor.shared.service.DeviceState
import timber.log.Timber
import app.core.DateTimeParser

class MySmarTestMainActivity : BaseActivity() {

    private lateinit var binding: MainBinding
    /**
     * Registered in the constructor, before the activity starts, because the Activity Result API
     * rejects registration once the lifecycle is STARTED; results go to ResultHandler.
     */
    lateinit var activityLauncher: ActivityResultLauncher<Intent>;
    private val deviceState: DeviceState by instance()
    private val portalClient: PortalClient by instance()
    /**
     * Set only by an online onResume and cleared in onPause; it stays null while offline.
     */
    private var resumeScope: CoroutineScope? = null

    init {
        activityLauncher = registerLauncher(ResultHandler(this), ActivityResultContracts.StartActivityForResult())
    }

    /**
     * Each button dismisses the dialog before running its callback, so a callback that calls
     * finish() never leaves a dialog showing.
     */
    private fun errorDialog(
        title: String,
        message: String,
        positiveText: String,
        onPositive: () -> Unit = {},
        negativeText: String = "",
        onNegative: () -> Unit = {}
    ) {
        MaterialDialog(this).show {
            title(text = title)
            message(text = message)

            positiveButton(text = positiveText) {
                dismiss()
                onPositive()
            }

            // The negative button is only shown when a label is given
            if (negativeText.isNotEmpty()) {
                negativeButton(text = negativeText) {
                    dismiss()
                    onNegative()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.my_smartest_main

    override fun bindViews(root: View) {
        MainBinding.bind(root).apply { binding = this }
    }

    override fun getThemeResId() = R.style.AppTheme

    override fun getTitleResId() = R.string.smartest_title

    /**
     * NETWORK_ERROR closes the screen on OK and COMPETENCE_ERROR only dismisses; any other value
     * reuses the competence title with an empty message.
     */
    private fun showErrorDialog(error: ShareError) {
        when (error) {
            ShareError.NETWORK_ERROR -> {
                errorDialog(
                    getString(R.string.share_error_network),
                    getString(R.string.share_error_network_message),
                    getString(R.string.ok),
                    onPositive = { finish() }
                )
            }

            ShareError.SESSION_EXPIRED -> {
                errorDialog(
                    getString(R.string.share_error_session_expired),
                    getString(R.string.share_error_session_expired_message),
                    getString(R.string.business_portal_light_available_title),
                    onPositive = {
                        activityScope.launch {
                            val logout =
                                portalClient.signOut();
                            // If the sign-out result holds no value, local portal data is removed
                            // and the login screen opens; otherwise the screen just closes.
                            if (logout.getOrNull() == null) {
                                portalClient.removeData()

                                // startActivity and finish are switched to the main dispatcher
                                // because the surrounding coroutine's dispatcher is not fixed
                                // here.
                                withContext(Dispatchers.Main) {
                                    startActivity(Intent(this@MySmarTestMainActivity, MySmarTestLoginActivity::class.java))
                                    finish()
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    finish()
                                }
                            }
                        }
                    }
                )
            }

            ShareError.COMPETENCE_ERROR -> {
                errorDialog(
                    getString(R.string.share_error_competence),
                    getString(R.string.share_error_competence_message),
                    getString(R.string.ok)
                )
            }

            else -> {
                errorDialog(
                    getString(R.string.share_error_competence),
                    "",
                    getString(R.string.ok)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate, which inflates the layout, or the views
        // would not use it.
        setTheme(getThemeResId())
        super.onCreate(savedInstanceState)

        binding.primaryActionLayout.setOnClickListener(NavigationClickListener(this, 1))

        setNavigationIcon(R.drawable.ic_back)
        navigationButton.setOnClickListener(NavigationClickListener(this, 2))
        endButton.setVisibility(View.VISIBLE)
        endButton.setBackgroundResource(R.drawable.ic_arrow)
        endButton.setOnClickListener(NavigationClickListener(this, 3))

        binding.inactiveButton.setOnClickListener(EmptyClickListener(0))

        // A stored date that DateTimeParser can read is shown as zero-padded
        // day.month.four-digit-year; a missing date shows the save_date string instead.
        var date = portalClient.getLastSaveDate()
        date = if (date != null) {
            val dateString = DateTimeParser.parseDateTime(date)
            val format = SimpleDateFormat(
                "dd.MM.yyyy",
                Locale.getDefault()
            )
            val formattedTime = dateString?.let { format.format(it) }
            // Unparseable dates are shown as stored
            formattedTime ?: (date)
        } else {
            getString(R.string.save_date)
        }
        binding.lastSaveDateText.setText(date)

        // A missing count shows "0". onResume replaces this after a successful token check.
        if (portalClient.getLastSaveCount() != null) {
            binding.lastSaveCountText.setText(portalClient.getLastSaveCount().toString())
        } else {
            binding.lastSaveCountText.setText("0")
        }

        // When the config is null, the safe call gives null, which is not RESTRICTED, so both
        // sections stay visible.
        val config: Portal.Config? = appConfig.portalConfig

        // Restricted users don't get these sections
        if (config?.userType == Portal.UserType.RESTRICTED) {
            binding.restrictedOptionsLayout.setVisibility(View.GONE)
            binding.restrictedActionsLayout.setVisibility(View.GONE)
        }

        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 2))
    }

    override fun onPause() {
        // Cancelling stops the token check and any pending view updates while the activity is
        // paused; nulling the field lets the next onResume start a new scope.
        resumeScope?.cancel()
        resumeScope = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Offline, no scope is created, so the next onPause has nothing to cancel, and OK in the
        // dialog closes the screen.
        if (!deviceState.isOnline()) {
            showErrorDialog(ShareError.NETWORK_ERROR)
        } else {
            val scope = CoroutineScope(Dispatchers.IO)
            resumeScope = scope
            scope.launch {
                // The stored count and the competence centers are refreshed only after the token
                // is valid.
                val result = portalClient.validateAccessToken()
                result.fold(
                    onSuccess = {
                        val count = portalClient.getLastSaveCount()
                        if (count != null) {

                            // Launched as a child of resumeScope, so a pause before it runs drops
                            // the update.
                            launch(Dispatchers.Main) {
                                binding.lastSaveCountText.setText(count.toString())
                            }
                        }
                        launch(Dispatchers.IO) {
                            // On failure the competence dialog is shown, but execution continues:
                            // getOrNull then gives null and sharing stays disabled.
                            val result = portalClient.fetchCompetenceCenters()
                            if (result.exceptionOrNull() != null) {
                                withContext(Dispatchers.Main) {
                                    showErrorDialog(ShareError.COMPETENCE_ERROR)
                                }
                            }

                            // Sharing is enabled only when competence centers are available
                            val list = result.getOrNull() as? Collection<*>
                            // The safe cast also turns a non-collection value into null, which
                            // counts as empty here.
                            if (!list.isNullOrEmpty()) {
                                launch(Dispatchers.Main) {
                                    binding.shareIcon.setImageResource(R.drawable.ic_share_outline)
                                    val enabledColor =
                                        ResourcesCompat.getColorStateList(
                                            resources,
                                            R.color.black,
                                            theme
                                        );
                                    binding.shareText.setTextColor(enabledColor)

                                    // Share gets its click listener only here, so until a
                                    // non-empty list arrives it stays without this listener and
                                    // keeps its disabled look.
                                    binding.shareLayout.setOnClickListener(NavigationClickListener(this@MySmarTestMainActivity, 0))

                                }
                            }
                        }
                    },
                    onFailure = {
                        val message = it.message ?: "failed to validate token"
                        Timber.i(message)
                        if (it is PortalClientException.SessionError) {
                            // Only a SessionError opens the expired-session dialog; other failures
                            // are just logged and the screen stays as it is.
                            launch(Dispatchers.Main) {
                                showErrorDialog(ShareError.SESSION_EXPIRED)
                            }
                        }
                    }
                )
            }

        }

    }
}
