package app.ui;

import androidx.preference.Preference;

/**
 * Callback that returns the summary text for a given Preference.
 */
public interface SummaryProvider {
    CharSequence provideSummary(Preference preference);
}
