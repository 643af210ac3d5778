/*
 * Exposes a Kodein DI module as a static field, fetched once when the class initialises.
 */
package com.gallalor.android.renvozo.di;

import org.kodein.di.DI;

public abstract class RenvoZoDatabaseHolder {
    public static final DI.Module renvoZoModule = DatabaseModuleKt.getRenvoZoDatabaseModule();
}
