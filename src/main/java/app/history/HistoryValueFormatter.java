/*
 * Formats chart values as text using the format pattern from the activity's display config.
 */
package app.history;

import app.core.FloatFormatter;

import app.util.Checks;

import de.gallalor.base.views.history.HistoryGraphActivity;

import java.util.Arrays;

public final class HistoryValueFormatter extends FloatFormatter {
    public final HistoryGraphActivity model;

    public HistoryValueFormatter(HistoryGraphActivity historyGraphActivity) {
        this.model = historyGraphActivity;
    }

    @Override
    public final String formatDefault(float f) {
        HistoryGraphActivity geraetValues = model;
        // The pattern is read on every call, so a changed config affects the next label; e.g. a
        // pattern "%.1f" turns 3.14159 into "3.1".
        String format = String.format(geraetValues.getConfig().display.valueFormat, Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
        Checks.checkNotNullExpressionValue("format(...)", format);
        return format;
    }
}
