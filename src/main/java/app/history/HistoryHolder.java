/*
 * Wraps a single HistoryGraphActivity reference, exposed as the final model field.
 */
package app.history;

import de.gallalor.base.views.history.HistoryGraphActivity;

public final class HistoryHolder {
    public final HistoryGraphActivity model;

    public HistoryHolder(HistoryGraphActivity historyGraphActivity) {
        this.model = historyGraphActivity;
    }
}
