/*
 * Sets up the application's DI container by importing the AndroidX module for this application and
 * then the shared module.
 */
package de.gallalor.shared

import de.gallalor.shared.modules.SharedModules
import org.kodein.di.DI
import org.kodein.di.android.x.androidXModule

internal class SharedApplicationDi1(private val application: SharedApplication) :
    (DI.MainBuilder) -> Unit {
    override fun invoke(builder: DI.MainBuilder) {
        builder.import(androidXModule(application))
        builder.import(SharedModules.sharedModule)
    }
}
