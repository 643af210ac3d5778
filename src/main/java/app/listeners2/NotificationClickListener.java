/*
 * Closes the notification screen on click. Kind 0 finishes only this activity; any other kind
 * calls finishAffinity, which also finishes the activities below it in the task that share its
 * affinity.
 */
package app.listeners2;

import android.view.View;

import de.gallalor.base.views.NotificationActivity;


import app.util.Checks;

public final class NotificationClickListener implements View.OnClickListener {
    public final int kind;
    public final NotificationActivity target;

    /**
     * The kind is fixed at construction, so each instance always performs the same action.
     */
    public NotificationClickListener(NotificationActivity notificationActivity, int i10) {
        this.kind = i10;
        this.target = notificationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        NotificationActivity notificationActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", notificationActivity);
                notificationActivity.finish();
                return;
            default:
                Checks.checkNotNullParameter("this$0", notificationActivity);
                notificationActivity.finishAffinity();
                return;
        }
    }
}
