/*
 * Handles the resend and confirm buttons of the mail-confirm screen. Action 0 launches two tasks
 * at once: a ResendProgressTask on the main dispatcher and a ResendCodeTask on IO. Any other
 * action launches a ConfirmCodeTask on IO. The flag stored at construction is passed unchanged to
 * the resend and confirm tasks.
 */
package com.gallalor.portal.setup;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import android.view.View;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;




public final class MailConfirmClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final MySmarTestMailConfirmActivity activity;
    /**
     * Flag copied at construction; both the resend and confirm tasks receive it as their last
     * argument.
     */
    public final boolean extra;

    public MailConfirmClickListener(MySmarTestMailConfirmActivity mySmarTestMailConfirmActivity, boolean extra, int action) {
        this.action = action;
        this.activity = mySmarTestMailConfirmActivity;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean extra = this.extra;
        MySmarTestMailConfirmActivity mySmarTestMailConfirmActivity = this.activity;
        switch (this.action) {
            case 0:
                Checks.checkNotNullParameter("this$0", mySmarTestMailConfirmActivity);
                CoroutineDispatcher dispatcherContext = Dispatchers.getDefault();
                // The main-dispatcher task and the IO task are started on separate new scopes, so
                // nothing here orders their execution relative to each other.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getMain()), null, null, new ResendProgressTask(mySmarTestMailConfirmActivity, null), 3);
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new ResendCodeTask(mySmarTestMailConfirmActivity, null, extra), 3);
                return;
            default:
                Checks.checkNotNullParameter("this$0", mySmarTestMailConfirmActivity);
                // Confirmation reads nothing from the views here; it gets only the activity and
                // the flag.
                CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new ConfirmCodeTask(mySmarTestMailConfirmActivity, null, extra), 3);
                return;
        }
    }
}
