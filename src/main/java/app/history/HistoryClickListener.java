/*
 * Serves two buttons, told apart by index: index 0 closes the activity with a custom exit
 * animation, and any other index starts a CSV export. On API levels above 29 the export runs
 * directly. On older levels it needs the storage write permission and, when that is missing,
 * requests it with request code 2 instead of exporting.
 */
package app.history;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import de.gallalor.base.views.history.HistoryActivity;

import java.util.Arrays;

import app.permissions.PermissionUtils;

import app.util.Checks;

public final class HistoryClickListener implements View.OnClickListener {
    public final int index;

    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity historyActivity, int i) {
        this.index = i;
        this.activity = historyActivity;
    }

    @Override
    public final void onClick(View view) {
        int overridePendingTransition;
        HistoryActivity historyActivity;
        int i = this.index;
        if (i == 0) {
            historyActivity = this.activity;
            Checks.checkNotNullParameter("this$0", historyActivity);
            historyActivity.finish();
            // exit animation resource
            overridePendingTransition = 2130772019;
        } else {
            HistoryActivity historyActivity2 = this.activity;
            Checks.checkNotNullParameter("this$0", historyActivity2);
            // Above API 29 no storage permission is checked before exporting.
            if (Build.VERSION.SDK_INT > 29) {
                historyActivity2.exportCsv();
                return;
            } else if (PermissionUtils.hasPermissions(historyActivity2, Arrays.copyOf(Permissions.PERMISSIONS, 1))) {
                historyActivity2.exportCsv();
                return;
            } else {
                // No export happens on this path; the outcome of the request is reported back to
                // the activity under request code 2.
                ActivityCompat.requestPermissions(historyActivity2, Permissions.PERMISSIONS, 2);
                return;
            }
        }
        // Reached only from the index-0 branch; an enter animation of 0 means none.
        historyActivity.overridePendingTransition(0, overridePendingTransition);
    }
}
