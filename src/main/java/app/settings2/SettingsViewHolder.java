package app.settings2;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.m0_2;

import de.gallalor.base.views.settings.SettingsAdapter;

import io.sentry.L0_2;

public final class SettingsViewHolder extends m0_2 {
    public final L0_2 binding;
    public final SettingsAdapter host;

    public SettingsViewHolder(SettingsAdapter settingsAdapter, L0_2 binding) {
        // The root passed to the superclass must be a RelativeLayout, or the cast throws.
        super((RelativeLayout) binding.R);
        this.host = settingsAdapter;
        this.binding = binding;
    }
}
