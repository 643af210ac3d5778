/*
 * Routes four kinds of click through one listener. caseIndex decides how the untyped first and
 * second values are cast and used. Index 0 starts a password reset on an IO scope, index 1 opens a
 * settings intent, and index 2 scrolls a ScrollView to the accept button. Any other index builds
 * an Intent for VitdTestResultActivity from the clicked history row and starts it.
 */
package com.gallalor.portal.recovery;

import app.core.CoroutineScopes;
import app.core.CoroutineLauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import app.history.AdapterViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.gallalor.portal.settings.MySmarTestSettingsActivity;
import com.gallalor.portal.setup.MySmarTestDataAgreementActivity;
import com.ralrirex.smartest.vitd.views.VitdTestResultActivity;

import de.gallalor.base.views.history.HistoryAdapter;

import app.measurement.History;
import vitd.VitDHistoryAdapter;

public final class RecoveryClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Untyped; each branch casts first and second to the types it expects. A wrong pairing with
     * caseIndex fails with a ClassCastException at the cast.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(View v) {
        switch (this.caseIndex) {
            case 0: {
                MySmarTestPasswordResetActivity activity = (MySmarTestPasswordResetActivity) this.first;
                String username = (String) this.second;
                // Both password fields are read as strings and passed to the task; this listener
                // does not compare them.
                String newPw = String.valueOf(activity.binding.newPasswordInput.getText());
                String pwConfirmation = String.valueOf(activity.binding.passwordConfirmationInput.getText());
                // The recovery code is captured before the field is cleared, so the task receives
                // the entered value.
                CharSequence recoveryCode = activity.binding.codeField.getText();
                activity.binding.codeField.setText("");
                activity.binding.progressOverlay.setVisibility(View.VISIBLE);
                activity.binding.progressOverlay.bringToFront();
                // The reset runs on a new IO-dispatcher scope, and onClick returns without waiting
                // for it.
                CoroutineLauncher.launch(CoroutineScopes.create(kotlinx.coroutines.Dispatchers.getIO()), null, null, new PasswordResetTask(activity, newPw, username, pwConfirmation, recoveryCode, null), 3);
                return;
            }
            case 1: {
                // Here first is the settings activity and second is a prepared Intent, which is
                // started as is.
                MySmarTestSettingsActivity activity = (MySmarTestSettingsActivity) this.first;
                Intent intent = (Intent) this.second;
                activity.startActivity(intent);
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
            case 2: {
                ScrollView scrollView = (ScrollView) this.first;
                MySmarTestDataAgreementActivity activity = (MySmarTestDataAgreementActivity) this.second;
                int code = MySmarTestDataAgreementActivity.defaultCode;
                // Scrolls vertically to the button's bottom edge, measured in its parent's
                // coordinates, so the scroll offset equals that edge.
                scrollView.smoothScrollTo(0, ((Button) activity.binding.acceptButton).getBottom());
                return;
            }
            // Any other index (HistoryAdapter gives 7) opens the result detail for a history row; first must be a
            // HistoryAdapter that is also a VitdHistoryAdapter.
            default: {
                HistoryAdapter adapter = (HistoryAdapter) this.first;
                RecyclerView.ViewHolder holder = (AdapterViewHolder) this.second;
                // NO_POSITION means the holder is not bound to an adapter position, for example
                // while the row is being removed. Returning here keeps it out of the items lookups
                // below.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                VitDHistoryAdapter vitdAdapter = (VitDHistoryAdapter) adapter;
                Intent intent = new Intent(vitdAdapter.activity, VitdTestResultActivity.class);
                intent.putExtra("positionId", holder.getBindingAdapterPosition());
                int valuePosition = holder.getBindingAdapterPosition();
                // Each extra checks the position against items.size() and falls back when it is
                // past the end. For example, with 3 items and position 3, value becomes 0.0 and
                // batchCode becomes "".
                intent.putExtra("value", adapter.items.size() > valuePosition ? Double.valueOf(((History) adapter.items.get(valuePosition)).value) : Double.valueOf(0.0));
                int batchCodePosition = holder.getBindingAdapterPosition();
                intent.putExtra("batchCode", adapter.items.size() > batchCodePosition ? ((History) adapter.items.get(batchCodePosition)).batchCode : "");
                intent.putExtra("history", true);
                // The history id comes from the adapter's getItemId, not from the History record.
                intent.putExtra("historyId", adapter.getItemId(holder.getBindingAdapterPosition()));
                int validPosition = holder.getBindingAdapterPosition();
                // resultValid falls back to true when the position has no item.
                intent.putExtra("resultValid", adapter.items.size() > validPosition ? ((History) adapter.items.get(validPosition)).valid : true);
                int labelPosition = holder.getBindingAdapterPosition();
                String label = "";
                // The label stays "" both when the position is out of range and when the row's
                // name is null.
                if (adapter.items.size() > labelPosition) {
                    String name = ((History) adapter.items.get(labelPosition)).name;
                    if (name != null) {
                        label = name;
                    }
                }

                intent.putExtra("resultLabel", label);
                int datePosition = holder.getBindingAdapterPosition();
                // Boxed as Long, so resultDate is null rather than 0 when the position has no
                // item.
                intent.putExtra("resultDate", adapter.items.size() > datePosition ? Long.valueOf(((History) adapter.items.get(datePosition)).date) : null);
                int imagePosition = holder.getBindingAdapterPosition();
                intent.putExtra("resultImageFilename", adapter.items.size() > imagePosition ? ((History) adapter.items.get(imagePosition)).imageFilename : null);
                Activity activity = adapter.activity;
                activity.startActivity(intent);
                // The transition is applied to the same activity that started the intent.
                activity.overridePendingTransition(2130772001, 2130772020);
                return;
            }
        }

    }

    /**
     * The parameter order is first, caseIndex, second, which differs from the field order.
     */
    public RecoveryClickListener(Object first, int caseIndex, Object second) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }
}
