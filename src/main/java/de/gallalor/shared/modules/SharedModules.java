/*
 * Declares the Kodein DI module named shared, built by SharedModuleKtSharedModule1.
 */
package de.gallalor.shared.modules;

import org.kodein.di.DI;

public abstract class SharedModules {
    public static final DI.Module sharedModule = new DI.Module("shared", false, "", SharedModuleKtSharedModule1.INSTANCE);
}
