/*
 * Handles a click for one of two kinds of button, chosen by kind: kind 0 feeds one PIN keypad
 * digit into the PinActivity's LockscreenPinController, and any other kind opens a URL from a
 * SetupBaseActivity. The value field carries the click's data. For kind 0 it is a Pair whose
 * second element is the digit; for any other kind it is the URL String. The kind, target and value
 * given to the constructor must therefore match, or the casts in onClick throw ClassCastException.
 * For a digit, the controller's current state and its setCompleted and unlockSucceeded flags
 * decide which phase the digit belongs to.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.gallalor.base.views.PinActivity;

import app.ui2.BaseActivity;

import lockscreen.LockscreenState;
import lockscreen.PinSetupState;
import lockscreen.PinUnlockState;
import lockscreen.PinChangeState;

import logging.Logger;

import com.gallalor.appsshared.core.LockscreenPinController;

import java.io.Serializable;

import kotlin.Pair;

import timber.log.Timber;

import app.util.Checks;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for a PIN key, any other value for a link.
     */
    public final int kind;
    public final BaseActivity target;
    public final Serializable value;

    public ActionClickListener(Serializable serializable, BaseActivity baseActivity, int i10) {
        this.kind = i10;
        this.value = serializable;
        this.target = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        BaseActivity baseActivity = this.target;
        Serializable serializable = this.value;
        switch (i10) {
            case 0:
                Pair pair = (Pair) serializable;
                PinActivity pinActivity = (PinActivity) baseActivity;
                Checks.checkNotNullParameter("$pair", pair);
                Checks.checkNotNullParameter("this$0", pinActivity);
                Timber.Forest.d("PIN key clicked");
                LockscreenPinController lockscreenPinController = pinActivity.viewModel;
                // The view model is expected to be set before any key can be pressed; if it is
                // missing, Checks.throwUninitializedPropertyAccessException throws.
                if (lockscreenPinController == null) {
                    Checks.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Only the Pair's second element is used. It must be a Number, and its int value
                // is the digit passed to addPinAndCheck.
                int intValue = ((Number) pair.getSecond()).intValue();
                Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] add");
                LockscreenState lockscreenState = lockscreenPinController.settings;
                // In PinSetupState the first entry is the set phase, and once setCompleted is true
                // the next entry is the confirm phase. When addPinAndCheck returns true, that
                // phase's completion handler runs; when it returns false, nothing more happens and
                // the next key continues the phase.
                boolean z6 = lockscreenState instanceof PinSetupState;
                if (z6 && !lockscreenPinController.setCompleted) {
                    boolean addPinAndCheck = lockscreenPinController.addPinAndCheck(intValue);
                    Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] set: " + addPinAndCheck);
                    if (addPinAndCheck) {
                        lockscreenPinController.handleSetCompletion2();
                        return;
                    }
                    return;
                }
                if (z6 && lockscreenPinController.setCompleted) {
                    boolean addPinAndCheck2 = lockscreenPinController.addPinAndCheck(intValue);
                    Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] confirm: " + addPinAndCheck2);
                    if (addPinAndCheck2) {
                        lockscreenPinController.handleConfirmCompletion2();
                        return;
                    }
                    return;
                }
                // For a plain unlock, a true result from addPinAndCheck calls
                // handleUnlockCompletion2.
                if (lockscreenState instanceof PinUnlockState) {
                    boolean addPinAndCheck3 = lockscreenPinController.addPinAndCheck(intValue);
                    Logger.INSTANCE.log("Lockscreen", "[Lockscreen-native] unlock: " + addPinAndCheck3);
                    if (addPinAndCheck3) {
                        lockscreenPinController.handleUnlockCompletion2();
                        return;
                    }
                    return;
                }
                // PinChangeState runs three phases in order: unlock, then set, then confirm. The
                // unlockSucceeded test comes first, so with unlockSucceeded false and setCompleted
                // true, a digit still goes to the unlock phase.
                boolean z10 = lockscreenState instanceof PinChangeState;
                if (z10 && !lockscreenPinController.unlockSucceeded) {
                    boolean addPinAndCheck4 = lockscreenPinController.addPinAndCheck(intValue);
                    System.out.println((Object) ("[Lockscreen-native] unlock: " + addPinAndCheck4));
                    if (addPinAndCheck4) {
                        lockscreenPinController.handleUnlockCompletion2();
                        return;
                    }
                    return;
                }
                if (z10 && !lockscreenPinController.setCompleted) {
                    boolean addPinAndCheck5 = lockscreenPinController.addPinAndCheck(intValue);
                    System.out.println((Object) ("[Lockscreen-native] set: " + addPinAndCheck5));
                    if (addPinAndCheck5) {
                        lockscreenPinController.handleSetCompletion2();
                        return;
                    }
                    return;
                }
                if (z10 && lockscreenPinController.setCompleted) {
                    boolean addPinAndCheck6 = lockscreenPinController.addPinAndCheck(intValue);
                    System.out.println((Object) ("[Lockscreen-native] confirm: " + addPinAndCheck6));
                    if (addPinAndCheck6) {
                        lockscreenPinController.handleConfirmCompletion2();
                        return;
                    }
                    return;
                }
                // In any other state the digit is logged and then ignored.
                return;
            default:
                String str = (String) serializable;
                SetupBaseActivity setupBaseActivity = (SetupBaseActivity) baseActivity;
                Checks.checkNotNullParameter("$url", str);
                Checks.checkNotNullParameter("this$0", setupBaseActivity);
                // Opens the URL with ACTION_VIEW and lets Android choose an app. If no installed
                // app can handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                setupBaseActivity.startActivity(intent);
                return;
        }
    }
}
