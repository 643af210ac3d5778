/*
 * Waits for a layout pass on a view that is attached to a window, then unregisters itself and, if
 * the owner still holds a SplashExitAnimator, clears it and posts a taskId-0 TaskRunnable that
 * raises the delegate target's view and starts the exit animation.
 */
package app.runner;

import android.view.View;

import app.bridge.Delegate;
import app.util.Checks;

public final class SplashLayoutListener implements View.OnLayoutChangeListener {

    public final  Delegate delegate;
    public final HistoryQueriesImpl owner;

    public SplashLayoutListener(HistoryQueriesImpl owner, Delegate delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Checks.checkParameter("view", view);
        // Layouts while detached return early and keep the listener registered for a later pass.
        if (!view.isAttachedToWindow()) {
            return;
        }
        view.removeOnLayoutChangeListener(this);
        HistoryQueriesImpl owner = this.owner;
        owner.host.getClass();
        Delegate splashScreenViewProvider = this.delegate;
        Checks.checkParameter("splashScreenViewProvider", splashScreenViewProvider);
        app.listeners2.SplashExitAnimator finalListener = owner.finalListener;
        if (finalListener != null) {
            // The owner's field is cleared before posting, so any later run finds null and posts
            // nothing.
            owner.finalListener = null;
            view = ((androidx.core.splashscreen.a_2) splashScreenViewProvider.target).c();
            view.postOnAnimation(new TaskRunnable( splashScreenViewProvider,0, finalListener));
        }
    }

}
