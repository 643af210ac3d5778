package com.gallalor.appsshared.core.configuration.appState;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;
import app.util.Checks;

import com.gallalor.appsshared.core.configuration.AppMode;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds app settings and eligibility flags; each setter updates the field at once and then
 * launches a coroutine on scope with the new value.
 */
public class AppState {
    /** The scope. */
    public final CoroutineScope scope;
    /** The app mode. */
    public AppMode appMode;
    /** The last privacy policy consent. */
    public long lastPrivacyPolicyConsent;
    /** The timestamp. */
    public long timestamp;
    /** The crashlytics opted out. */
    public boolean crashlyticsOptedOut;
    /** The analytics opted out. */
    public boolean analyticsOptedOut;
    /** The overlay x. */
    public int overlayX;
    /** The overlay y. */
    public int overlayY;
    /** The overlay scale. */
    public double overlayScale;
    /** The overlay exposure. */
    public double overlayExposure;
    /** The is device known. */
    public boolean isDeviceKnown;
    /** The device eligible. */
    public boolean deviceEligible;
    /** The version eligible. */
    public boolean versionEligible;
    /** The os eligible. */
    public boolean osEligible;
    /** The blacklisted. */
    public boolean blacklisted;
    /** The app known. */
    public boolean appKnown;
    /** The eligible. */
    public boolean eligible;
    /** The device identifier. */
    public String deviceIdentifier;
    /** The camera checked. */
    public boolean cameraChecked;
    /** A result that the router opens before anything else (in memory only; null: none). */
    public Long pendingHistoryId;

    /**
     * Constructs a new instance.
     */
    public AppState() {
        super();

        // The scope is created first because the coroutine that loads the saved state and every
        // setter depend on it.
        this.scope = CoroutineScopes.create(Dispatchers.getIO());
        // Defaults: prod mode, tracking opted out, and all eligibility flags true until a check
        // sets them otherwise.
        this.appMode = AppMode.valueOf("prod");
        this.crashlyticsOptedOut = true;
        this.analyticsOptedOut = true;
        // The device identifier starts as an empty string rather than null.
        this.deviceIdentifier = "";
        this.deviceEligible = true;
        this.versionEligible = true;
        this.osEligible = true;
        this.appKnown = true;
        this.eligible = true;
        // The saved state is loaded after the defaults are assigned, so that they don't overwrite it.
        CoroutineLauncher.launch(this.scope, null, null, new AppState$1(this, null), 3);
    }

    /**
     * Sets the last privacy policy consent value.
     * @param value the new value
     */
    public final void setLastPrivacyPolicyConsent(long value) {
        this.lastPrivacyPolicyConsent = value;
        // The field is written before the coroutine is launched, so a read right after the call
        // sees the new value even if the coroutine has not run yet.
        CoroutineLauncher.launch(this.scope, null, null, new AppState$lastPrivacyPolicyConsent$1(value, null), 3);
    }

    /**
     * Sets the crashlytics opted out value.
     * @param value the new value
     */
    public void setCrashlyticsOptedOut(boolean value) {
        this.crashlyticsOptedOut = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$crashlyticsOptedOut$1(value, null), 3);
    }

    /**
     * Sets the analytics opted out value.
     * @param value the new value
     */
    public final void setAnalyticsOptedOut(boolean value) {
        this.analyticsOptedOut = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$analyticsOptedOut$1(value, null), 3);
    }

    /**
     * Sets the overlay x value.
     * @param value the new value
     */
    public final void setOverlayX(int value) {
        this.overlayX = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$overlayX$1(value, null), 3);
    }

    /**
     * Sets the overlay y value.
     * @param value the new value
     */
    public final void setOverlayY(int value) {
        this.overlayY = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$overlayY$1(value, null), 3);
    }

    /**
     * Sets the overlay scale value.
     * @param value the new value
     */
    public final void setOverlayScale(double value) {
        this.overlayScale = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$overlayScale$1(value, null), 3);
    }

    /**
     * Sets the overlay exposure value.
     * @param value the new value
     */
    public final void setOverlayExposure(double value) {
        this.overlayExposure = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$overlayExposure$1(value, null), 3);
    }

    /**
     * Sets the device known value.
     * @param value the new value
     */
    public final void setDeviceKnown(boolean value) {
        this.isDeviceKnown = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$isDeviceKnown$1(value, null), 3);
    }

    /**
     * Sets the device eligible value.
     * @param value the new value
     */
    public final void setDeviceEligible(boolean value) {
        this.deviceEligible = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$deviceEligible$1(value, null), 3);
    }

    /**
     * Sets the version eligible value.
     * @param value the new value
     */
    public final void setVersionEligible(boolean value) {
        this.versionEligible = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$versionEligible$1(value, null), 3);
    }

    /**
     * Sets the os eligible value.
     * @param value the new value
     */
    public final void setOsEligible(boolean value) {
        this.osEligible = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$osEligible$1(value, null), 3);
    }

    /**
     * Sets the app known value.
     * @param value the new value
     */
    public final void setAppKnown(boolean value) {
        this.appKnown = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$appKnown$1(value, null), 3);
    }

    /**
     * Sets the eligible value.
     * @param value the new value
     */
    public final void setEligible(boolean value) {
        this.eligible = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$eligible$1(value, null), 3);
    }

    /**
     * Sets the camera checked value.
     * @param value the new value
     */
    public final void setCameraChecked(boolean value) {
        this.cameraChecked = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$cameraChecked$1(value, null), 3);
    }

    /**
     * Sets the overlay use camera x value.
     * @param value the new value
     */
    public void setOverlayUseCameraX(boolean value) {
        // No field holds this value; it is only handed to the coroutine
        CoroutineLauncher.launch(this.scope, null, null, new AppState$overlayUseCameraX$1(value, null), 3);
    }

    /**
     * Sets the app mode value.
     * @param value the new value
     */
    public final void setAppMode(AppMode value) {
        // A null value is rejected here, before the field or the coroutine sees it.
        Checks.checkNotNullParameter("value", value);
        this.appMode = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$appMode$1(value, null), 3);
    }

    /**
     * Sets the blacklisted value.
     * @param value the new value
     */
    public final void setBlacklisted(boolean value) {
        this.blacklisted = value;
        CoroutineLauncher.launch(this.scope, null, null, new AppState$blacklisted$1(value, null), 3);
    }

    /** The id of the overlay that the device qualification measured (the overlay adjustment sets it). */
    public long serverId;

    /** Whether the device qualification needed the torch to find the overlay. */
    public boolean torchUsed;

    public final void setServerId(long value) {
        this.serverId = value;
    }

    public final void setTorchUsed(boolean value) {
        this.torchUsed = value;
    }
}
