/*
 * Base Application that supplies a lazily built Kodein DI container. At startup it initializes the
 * shared SettingsStore with the application context and, except under Robolectric, installs a new
 * PreferenceHolder as the static PreferenceStore.store.
 */
package de.gallalor.shared;

import app.camera.PreferenceStore;

import app.preferences.PreferenceHolder;

import app.util.Checks;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.gallalor.appsshared.utils.SettingsStore;

import org.kodein.di.DI;
import org.kodein.di.DIAware;
import org.kodein.di.DIContext;
import org.kodein.di.DITrigger;

public abstract class SharedApplication extends Application implements DIAware {

    private final DI di;

    public SharedApplication() {
        // DI.lazy defers running SharedApplicationDi1 until the container is first used, not
        // during construction of the Application.
        di = DI.Companion.lazy(false, new SharedApplicationDi1(this));
    }

    @Override
    public DI getDi() {
        return di;
    }

    @Override
    public final DITrigger getDiTrigger() {
        return null;
    }

    @Override
    public final DIContext<?> getDiContext() {
        return DIAware.DefaultImpls.getDiContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.getDefaultUncaughtExceptionHandler();
        Context applicationContext = this.getApplicationContext();
        Checks.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
        // SettingsStore is initialized first in onCreate, so code that runs later in startup finds
        // it ready.
        SettingsStore.INSTANCE.init(applicationContext);
        // Robolectric reports "robolectric" as the build fingerprint, so under those tests
        // PreferenceStore.store is not set here.
        if (!Build.FINGERPRINT.equals("robolectric")) {
            Context context = this.getApplicationContext();
            Checks.checkNotNullExpressionValue("getApplicationContext(...)", context);
            PreferenceHolder preferenceHolder = new PreferenceHolder(context, 0);
            PreferenceStore.store = preferenceHolder;
        }

    }
}
