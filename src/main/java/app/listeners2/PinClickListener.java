/*
 * Handles two PIN screen buttons by kind. Kind 0 removes the last entered digit through the view
 * model, and any other kind leaves through the activity's goBack.
 */
package app.listeners2;

import android.view.View;

import de.gallalor.base.views.PinActivity;

import com.gallalor.appsshared.core.LockscreenPinController;

import app.util.Checks;

public final class PinClickListener implements View.OnClickListener {
    public final int kind;
    public final PinActivity target;

    public PinClickListener(PinActivity pinActivity, int i10) {
        this.kind = i10;
        this.target = pinActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        PinActivity pinActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", pinActivity);
                LockscreenPinController lockscreenPinController = pinActivity.viewModel;
                if (lockscreenPinController != null) {
                    // The deletion acts on the view model's PIN only; this listener updates no
                    // view itself.
                    lockscreenPinController.deleteLastPin();
                    return;
                } else {
                    // Checks.throwUninitializedPropertyAccessException throws, so throw null is never reached; it only ends this branch
                    // for the compiler.
                    Checks.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                Checks.checkNotNullParameter("this$0", pinActivity);
                // Going through goBack rather than finish lets the activity decide how leaving is
                // handled.
                pinActivity.goBack();
                return;
        }
    }
}
