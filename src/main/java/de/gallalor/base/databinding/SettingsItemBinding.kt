/*
 * Holds one settings row's RelativeLayout root and its button. Nothing is looked up here; the
 * creator passes both views.
 */
package de.gallalor.base.databinding

import android.widget.Button
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding

/** View binding of the settings list's row (layout/layout_ea), made by SettingsAdapter.onCreateViewHolder. */
class SettingsItemBinding(
    private val rootView: RelativeLayout,
    @JvmField val button: Button
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
