/*
 * Builds the customization settings screen from its layout and wires the read-out, biometric and
 * toolbar items to SettingsClickListener with action codes 0, 1 and 2. The stored read-out flag is
 * read in a main-thread coroutine that sets the icons and only then makes the row clickable. The
 * fingerprint row is set up only when BiometricManager reports BIOMETRIC_SUCCESS. Subclasses can
 * change the toolbar flag, the three icon resources and the fingerprint setup.
 */
package de.gallalor.base.views.settings

import app.ui2.BaseActivity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.biometric.BiometricManager
import app.listeners2.BackPressedCallback
import com.gallalor.appsshared.utils.SettingsStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class CustomizationSettingsActivity : BaseActivity() {

    override fun getLayoutId(): Int
        = R.layout.activity_customization_settings

    /**
     * Read in onCreate, so an override decides whether the toolbar icon and its listener are set
     * at all.
     */
    open val hasToolbar: Boolean = true

    final override fun getTitleResId(): Int
        = R.string.customization_title

    open val activeIconRes: Int = R.drawable.button_yellow_normal
    open val inactiveIconRes: Int = R.drawable.button_grey_normal
    open val highlightIconRes: Int = R.drawable.button_highlighted

    lateinit var readOutItem: RelativeLayout
    lateinit var readOutToggle: ImageView
    lateinit var fingerprintItem: RelativeLayout
    lateinit var fingerprintToggle: ImageView
    /**
     * Stays false until the coroutine in onCreate has read the stored value; save in SaveReadOut
     * writes this field back to SettingsStore.
     */
    @JvmField var readOutEnabled = false

    fun onToolbarClick(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fingerprintItem = findViewById(R.id.settings_biometric)
        fingerprintToggle = findViewById(R.id.settings_biometric_toggle)
        readOutItem = findViewById(R.id.settings_read_out)
        readOutToggle = findViewById(R.id.settings_read_out_toggle)
        // The stored read-out preference is loaded asynchronously before its item becomes clickable
        MainScope().launch {
            // A missing stored value (null) counts as disabled.
            readOutEnabled = SettingsStore.getBooleanValue("read_out") ?: false
            if (readOutEnabled) {
                val label = findViewById<ImageView>(R.id.settings_read_out_label)
                readOutToggle.setImageResource(activeIconRes)
                label.setImageResource(highlightIconRes)
            }
            // The listener is attached only after loading, so a tap before that does nothing.
            readOutItem.setOnClickListener(SettingsClickListener(this@CustomizationSettingsActivity, 0))
        }
        if (hasToolbar) {
            setToolbarIcon(R.drawable.ic_back_arrow_2x)
            getStartButton().setOnClickListener(SettingsClickListener(this, 1))
        }
        // If biometrics are unavailable, setupFingerprint is skipped and the row keeps its layout
        // visibility.
        val canUseFingerprint = BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        if (canUseFingerprint) setupFingerprint()

        // Tying the callback to this activity removes it when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 7))
    }

    open fun setupFingerprint() {
        fingerprintItem.visibility = View.VISIBLE

        // Without fingerprint unlock the toggle keeps the icon set in the layout.
        if (appState.fingerprintUnlock) {
            fingerprintToggle.setImageResource(activeIconRes)
        }
        fingerprintItem.setOnClickListener(SettingsClickListener(this, 2))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
