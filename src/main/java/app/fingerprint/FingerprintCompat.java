/*
 * Thin static wrappers over the platform FingerprintManager. One method finds the manager for the
 * running API level, and the others cast their Object arguments to the platform types before
 * calling it. Two methods convert between the platform CryptoObject and HistoryAdapter. Callers
 * may keep managers, results and callbacks typed as Object, but each value passed in must really
 * be of the cast type, or a ClassCastException follows.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public abstract class FingerprintCompat {

    public static FingerprintManager getFingerprintManager(final Context context) {
        FingerprintManager fingerprintManager = null;
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Above API level M the manager is requested only if the package manager reports the
        // fingerprint feature; on exactly M it is requested without that check; below M the method
        // returns null. For example, API 28 without the feature yields null.
        final boolean hasFingerprintFeature = sdkVersion > Build.VERSION_CODES.M &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        final boolean hasFingerprintFeatureOnMarshmallow = sdkVersion == Build.VERSION_CODES.M;
        if (hasFingerprintFeatureOnMarshmallow || hasFingerprintFeature) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

    public static boolean isHardwareDetected2(Object fingerprintManager) {
        return ((FingerprintManager) fingerprintManager).isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints2(Object fingerprintManager) {
        return ((FingerprintManager) fingerprintManager).hasEnrolledFingerprints();
    }

    /**
     * Reads the crypto object from an authentication result; FingerprintCallback passes it
     * straight to toCryptoWrapper.
     */
    public static FingerprintManager.CryptoObject getCryptoObject2(Object result) {
        return ((FingerprintManager.AuthenticationResult) result).getCryptoObject();
    }

    public static void authenticate2(
            Object fingerprintManager,
            Object cryptoObject,
            CancellationSignal cancel,
            int flags,
            Object callback, Handler handler
    ) {
        ((FingerprintManager) fingerprintManager).authenticate(
                (FingerprintManager.CryptoObject) cryptoObject,
                cancel, flags,
                (FingerprintManager.AuthenticationCallback) callback, handler);
    }

    public static HistoryAdapter toCryptoWrapper(Object cryptoObject) {
        final FingerprintManager.CryptoObject fingerprintAuthenticationCryptoObject =
                (FingerprintManager.CryptoObject) cryptoObject;
        HistoryAdapter cryptoWrapper = null;
        if (fingerprintAuthenticationCryptoObject != null) {
            final Cipher cipher = fingerprintAuthenticationCryptoObject.getCipher();
            final Signature signature = fingerprintAuthenticationCryptoObject.getSignature();
            final Mac mac = fingerprintAuthenticationCryptoObject.getMac();
            // Only one primitive is kept, in the order cipher, signature, mac; a null input, or an
            // object with none of them set, gives null.
            if (cipher != null) {
                cryptoWrapper = new HistoryAdapter(cipher);
            } else if (signature != null) {
                cryptoWrapper = new HistoryAdapter(signature);
            } else if (mac != null) {
                cryptoWrapper = new HistoryAdapter(mac);
            }
        }
        return cryptoWrapper;
    }

    public static FingerprintManager.CryptoObject toCryptoObject(HistoryAdapter cryptoWrapper) {
        FingerprintManager.CryptoObject cryptoObject = null;
        if (cryptoWrapper != null) {
            final Cipher cipher = cryptoWrapper.cipher;
            final Signature signature = cryptoWrapper.signature;
            final Mac mac = cryptoWrapper.mac;
            // Mirrors toCryptoWrapper with the same cipher, then signature, then mac precedence;
            // null input, or input with none of them set, gives null.
            if (cipher != null) {
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
            } else if (signature != null) {
                cryptoObject = new FingerprintManager.CryptoObject(signature);
            } else if (mac != null) {
                cryptoObject = new FingerprintManager.CryptoObject(mac);
            }
        }
        return cryptoObject;
    }
}
