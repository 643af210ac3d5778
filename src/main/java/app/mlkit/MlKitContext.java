/*
 * Process-wide holder whose static instance must be set before use: getInstance reads it under
 * lock and fails its state check otherwise, and getComponent resolves types through the instance's
 * ComponentRegistry.
 */
package app.mlkit;

import checks.Checks;

import components.ComponentRegistry;

import android.content.Context;

public final class MlKitContext {

    public static final Object lock = new Object();

    public static MlKitContext instance;

    public static MlKitContext getInstance() {
        synchronized (lock) {
            Checks.checkState("MlKitContext has not been initialized", instance != null);

            MlKitContext appInstance = instance;
            Checks.checkNotNull(appInstance);
            return appInstance;
        }
    }

    public ComponentRegistry componentRegistry;

    public final Object getComponent(final Class clazz) {
        // Fails when the static instance no longer points at this object.
        Checks.checkState("MlKitContext has been deleted", instance == this);
        Checks.checkNotNull(componentRegistry);
        return componentRegistry.get(clazz);
    }

    public final Context getApplicationContext() {
        // The application Context is fetched like any other registered component, keyed by
        // Context.class.
        return (Context) getComponent(Context.class);
    }
}
