/*
 * Runs delayed UI steps for the PIN screen, chosen by kind. Kinds 0 and 1 both close the screen
 * with a transition. Kinds 2 and 3 reset the PIN entry boxes under a new title and step text. Kind
 * 4 plays an animation on the keypad, and any other kind wipes the entered digits from the
 * controller and the boxes. The views and the view model are late-initialized fields of
 * PinActivity, so each must be set before the runnable executes, or the uninitialized-property
 * check throws.
 */
package app.listeners2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import de.gallalor.base.views.PinActivity;

import com.gallalor.appsshared.core.LockscreenPinController;

import java.util.ArrayList;

import app.util.Checks;

public final class PinAnimationRunnable implements Runnable {
    public final int kind;
    public final PinActivity target;

    public PinAnimationRunnable(PinActivity pinActivity, int i10) {
        this.kind = i10;
        this.target = pinActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i10 = this.kind;
        PinActivity pinActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", pinActivity);
                pinActivity.finish();
                pinActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", pinActivity);
                pinActivity.finish();
                pinActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", pinActivity);
                ImageView imageView = pinActivity.pinTick;
                if (imageView == null) {
                    Checks.throwUninitializedPropertyAccessException("pinTick");
                    throw null;
                }
                imageView.setVisibility(View.VISIBLE);
                // Kinds 2 and 3 differ only in the title and step string resources; the rest of
                // the reset is the same.
                pinActivity.getTitleView().setText(2132017813);
                TextView textView = pinActivity.pinCodeStepTextView;
                if (textView == null) {
                    Checks.throwUninitializedPropertyAccessException("pinCodeStepTextView");
                    throw null;
                }
                textView.setText(2132017809);
                ImageView imageView2 = pinActivity.pinTick;
                if (imageView2 == null) {
                    Checks.throwUninitializedPropertyAccessException("pinTick");
                    throw null;
                }
                imageView2.setVisibility(View.GONE);
                // Every entry box is made visible again and gets one of two backgrounds, depending
                // on getUnlockMode.
                for (PinTextView pinTextView : pinActivity.getPinEntries()) {
                    pinTextView.textView.setVisibility(View.VISIBLE);
                    if (pinActivity.getUnlockMode()) {
                        pinTextView.textView.setBackgroundResource(2131231208);
                    } else {
                        pinTextView.textView.setBackgroundResource(2131231207);
                    }
                }
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", pinActivity);
                ImageView imageView3 = pinActivity.pinTick;
                if (imageView3 == null) {
                    Checks.throwUninitializedPropertyAccessException("pinTick");
                    throw null;
                }
                imageView3.setVisibility(View.VISIBLE);
                pinActivity.getTitleView().setText(2132017812);
                TextView textView2 = pinActivity.pinCodeStepTextView;
                if (textView2 == null) {
                    Checks.throwUninitializedPropertyAccessException("pinCodeStepTextView");
                    throw null;
                }
                textView2.setText(2132017808);
                ImageView imageView4 = pinActivity.pinTick;
                if (imageView4 == null) {
                    Checks.throwUninitializedPropertyAccessException("pinTick");
                    throw null;
                }
                imageView4.setVisibility(View.GONE);
                for (PinTextView pinTextView2 : pinActivity.getPinEntries()) {
                    pinTextView2.textView.setVisibility(View.VISIBLE);
                    if (pinActivity.getUnlockMode()) {
                        pinTextView2.textView.setBackgroundResource(2131231208);
                    } else {
                        pinTextView2.textView.setBackgroundResource(2131231207);
                    }
                }
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", pinActivity);
                // The animation is loaded from the application context on each run rather than
                // cached. A missing keypadLayout is reported only after the animation has been
                // loaded.
                Animation loadAnimation = AnimationUtils.loadAnimation(pinActivity.getApplicationContext(), 2130772022);
                View view = pinActivity.keypadLayout;
                if (view != null) {
                    view.startAnimation(loadAnimation);
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("keypadLayout");
                    throw null;
                }
            default:
                Checks.checkNotNullParameter("this$0", pinActivity);
                // deleteLastPin is called exactly four times, however many digits were entered.
                // viewModel is re-read and null-checked on each pass, so a missing view model
                // throws on the first pass.
                for (int i17 = 0; i17 < 4; i17++) {
                    LockscreenPinController lockscreenPinController = pinActivity.viewModel;
                    if (lockscreenPinController == null) {
                        Checks.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    lockscreenPinController.deleteLastPin();
                }
                // Each box loses its background and shows "-" in place of a digit.
                for (PinTextView pinTextView3 : pinActivity.getPinEntries()) {
                    pinTextView3.textView.setBackground(null);
                    pinTextView3.textView.setText("-");
                }
                return;
        }
    }
}
