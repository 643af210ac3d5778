/*
 * Receives fingerprint authentication callbacks from the platform and forwards them to the
 * listener stored in the CounterHolder's AuthHolder. Errors and successes go straight to that
 * listener as AuthListener calls. Help and failure events instead reach the AuthViewModel held
 * weakly by the listener, posted into lazily created H_2 values through AuthViewModel.updateValue.
 * The listener must be usable as both AuthListener and WeakAuthListener, or the casts throw
 * ClassCastException.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import androidx.lifecycle.H_2;

import app.auth.AuthHolder;
import app.auth.AuthListener;
import app.auth.AuthResult;
import app.auth.AuthViewModel;
import app.auth.WeakAuthListener;
import app.bridge.CounterHolder;
import app.util.CryptoWrapper;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    public final CounterHolder callback;

    public FingerprintCallback(CounterHolder callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        ((AuthListener) ((AuthHolder) callback.authHolder).listener).onError(errMsgId, errString);
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // When the weak reference has been cleared, the help text is dropped without error.
        Reference viewModelRef = ((WeakAuthListener) ((AuthHolder) callback.authHolder).listener).viewModelRef;
        if (viewModelRef.get() != null) {
            AuthViewModel viewModel = (AuthViewModel) viewModelRef.get();
            if (viewModel.helpMessage == null) {
                viewModel.helpMessage = new H_2();
            }
            AuthViewModel.updateValue(viewModel.helpMessage, helpString);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Success converts the platform crypto object to a HistoryAdapter and then to a
        // CryptoWrapper, preferring cipher, then signature, then mac; with none of them set, or no
        // crypto object at all, the wrapper stays null and success is still reported.
        HistoryAdapter cryptoObject = FingerprintCompat.toCryptoWrapper(FingerprintCompat.getCryptoObject2(result));
        CryptoWrapper cryptoWrapper = null;
        if (cryptoObject != null) {
            Cipher cipher = cryptoObject.cipher;
            if (cipher != null) {
                cryptoWrapper = new CryptoWrapper(cipher);
            } else {
                Signature signature = cryptoObject.signature;
                if (signature != null) {
                    cryptoWrapper = new CryptoWrapper(signature);
                } else {
                    Mac mac = cryptoObject.mac;
                    if (mac != null) {
                        cryptoWrapper = new CryptoWrapper(mac);
                    }
                }
            }
        }
        AuthResult authResult = new AuthResult(cryptoWrapper, 2);
        ((AuthListener) ((AuthHolder) callback.authHolder).listener).onSuccess(authResult);
    }

    @Override
    public final void onAuthenticationFailed() {
        Reference viewModelRef = ((WeakAuthListener) ((AuthHolder) callback.authHolder).listener).viewModelRef;
        // A failure is recorded only while the view model exists and its awaitingResult flag is
        // set; otherwise the attempt is ignored.
        if (viewModelRef.get() != null && ((AuthViewModel) viewModelRef.get()).awaitingResult) {
            AuthViewModel viewModel = (AuthViewModel) viewModelRef.get();
            if (viewModel.failurePending == null) {
                viewModel.failurePending = new H_2();
            }
            AuthViewModel.updateValue(viewModel.failurePending, Boolean.TRUE);
        }
    }
}
