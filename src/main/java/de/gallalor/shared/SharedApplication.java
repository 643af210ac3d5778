package de.gallalor.shared;

import app.di.AppModules;
import app.di.ContextHolder;
import app.di.DiAware;

import app.camera.PreferenceStore;

import app.preferences.PreferenceHolder;

import app.util.Checks;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.gallalor.appsshared.utils.SettingsStore;

import org.kodein.di.b_2;

/**
 * Base application that sets up dependency injection on construction and global stores in
 * onCreate.
 */
public abstract class SharedApplication extends Application implements DiAware {

    public SharedApplication() {
        b_2.a(false, new SharedApplication$di$1(this));
    }

    @Override
    public final void setupDependencies() {}

    @Override
    public final ContextHolder getDiModule() {
        return AppModules.appModule;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.getDefaultUncaughtExceptionHandler();
        Context applicationContext = this.getApplicationContext();
        Checks.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
        // The settings store is initialised before any other setup in onCreate.
        SettingsStore.init(applicationContext);
        // Under Robolectric the preference store is not replaced, so tests keep whatever store
        // they set up.
        if (!Build.FINGERPRINT.equals("robolectric")) {
            Context context = this.getApplicationContext();
            Checks.checkNotNullExpressionValue("getApplicationContext(...)", context);
            PreferenceHolder preferenceHolder = new PreferenceHolder(context, 0);
            PreferenceStore.store = preferenceHolder;
        }

    }
}
