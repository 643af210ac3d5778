/*
 * Reuses the customization settings screen as a setup step without a toolbar, supplying
 * fingerprint icons and a later button wired to SetupClickListener. Setting up the fingerprint
 * here also turns on fingerprint unlock in the app state.
 */
package de.gallalor.base.views

import android.os.Bundle
import android.widget.Button
import de.gallalor.base.R
import de.gallalor.base.views.settings.CustomizationSettingsActivity
import app.listeners2.SetupClickListener

open class CustomizationSetupActivity : CustomizationSettingsActivity() {
    private val fallbackIcon = R.drawable.ic_fingerprint
    private val activeIcon = R.drawable.ic_fingerprint_active
    private val inactiveIcon = R.drawable.ic_fingerprint_inactive

    override val activeIconRes: Int get() = activeIcon
    override val inactiveIconRes: Int get() = inactiveIcon
    override val highlightIconRes: Int get() = fallbackIcon

    override fun getLayoutId(): Int = R.layout.setup_customization

    override val hasToolbar: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.later_button).setOnClickListener(SetupClickListener(this, 0))
    }

    override fun setupFingerprint() {
        super.setupFingerprint()
        // This runs after the parent setup, and then the toggle shows the plain fingerprint icon,
        // which is the same icon returned as highlightIconRes.
        appState.setFingerprintUnlock(true)
        fingerprintToggle.setImageResource(fallbackIcon)
    }
}
