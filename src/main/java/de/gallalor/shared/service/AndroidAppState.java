/*
 * Android base for the app's state. It keeps camera, migration, fingerprint and active-test values
 * in fields. Each setter writes its field at once and then launches a coroutine on scope with a
 * task that carries the new value. The constructor starts a loading task once the key fields are
 * set, and subclasses provide fetching, clearing, locking, set-up checks and onboarding status.
 */
package de.gallalor.shared.service;

import app.core.CoroutineLauncher;

import app.camera.PreferenceStore;

import android.app.Activity;

import com.gallalor.appsshared.core.configuration.appState.AppState;
import com.gallalor.appsshared.utils.SettingsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AndroidAppState extends AppState {

    public final SettingsStore settingsStore = SettingsStore.INSTANCE;

    /**
     * Read from the static PreferenceStore.instance when this object is built, so it keeps
     * whatever instance was there at that moment.
     */
    public final PreferenceStore serviceLocator = PreferenceStore.instance;

    public boolean cameraFunctional;

    public long lastUpdated;

    public boolean dbMigrated;

    public boolean fingerprintUnlock;

    public final String patientIdSetKey;

    public final String patientIdKey;

    /**
     * Null means no active test.
     */
    public Long activeTestId;

    public AndroidAppState() {
        patientIdSetKey = "patientIdSet";
        patientIdKey = "patientId";
        // The stored values are loaded once the key fields that the loading reads are assigned.
        CoroutineLauncher.launch(scope, null, null, new AndroidAppState$1(this, null), 3);
    }

    /**
     * Fills in omitted arguments from the bit mask: bit value 1 makes force false, and bit value 2
     * makes the callback FetchAppStateCallback.INSTANCE. For example, param2 = 3 calls
     * fetchAppState(false, FetchAppStateCallback.INSTANCE), and param2 = 0 passes both arguments
     * unchanged.
     */
    public static void fetchAppState$default(AndroidAppState appState, boolean param1, Function1<Boolean, Unit> callback, int param2) {
        if ((param2 & 1) != 0) {
            param1 = false;
        }

        if ((param2 & 2) != 0) {
            callback = FetchAppStateCallback.INSTANCE;
        }

        appState.fetchAppState(param1, callback);
    }

    public abstract void clearState();

    public abstract boolean fetchAppState(boolean force, Function1<Boolean, Unit> callback);

    public abstract boolean isAppSetUp();

    public abstract void lockApp(Activity activity);

    public final void setActiveTestId(Long newId) {
        // The field is set before the task is launched, so reads right after this call already see
        // newId; null is passed on to the task as it is.
        this.activeTestId = newId;
        AndroidAppState$activeTestId$1 task = new AndroidAppState$activeTestId$1(newId, this, null);
        CoroutineLauncher.launch(scope, null, null, task, 3);
    }

    public final void setCameraFunctional(boolean newStatus) {
        this.cameraFunctional = newStatus;
        AndroidAppState$cameraFunctional$1 task = new AndroidAppState$cameraFunctional$1(this, newStatus, null);
        CoroutineLauncher.launch(scope, null, null, task, 3);
    }

    public final void setDbMigrated(boolean newStatus) {
        this.dbMigrated = newStatus;
        AndroidAppState$dbMigrated$1 task = new AndroidAppState$dbMigrated$1(this, newStatus, null);
        CoroutineLauncher.launch(scope, null, null, task, 3);
    }

    public final void setFingerprintUnlock(boolean newStatus) {
        this.fingerprintUnlock = newStatus;
        AndroidAppState$fingerprintUnlock$1 task = new AndroidAppState$fingerprintUnlock$1(this, newStatus, null);
        CoroutineLauncher.launch(scope, null, null, task, 3);
    }

    public abstract void setOnboardingDone(boolean done);

    /** Marks the set-up steps done that a migrated legacy history shows were taken before. */
    public abstract void updateState();
}
