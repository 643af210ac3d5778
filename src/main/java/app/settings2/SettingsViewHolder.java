/*
 * Holds one settings row's generated view binding together with the adapter that created it, so
 * the row's handlers can reach back to that adapter.
 */
package app.settings2;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.gallalor.base.views.settings.SettingsAdapter;

import de.gallalor.base.databinding.SettingsItemBinding;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {
    public final SettingsItemBinding binding;
    public final SettingsAdapter host;

    public SettingsViewHolder(SettingsAdapter settingsAdapter, SettingsItemBinding binding) {
        super(binding.getRoot());
        this.host = settingsAdapter;
        this.binding = binding;
    }
}
