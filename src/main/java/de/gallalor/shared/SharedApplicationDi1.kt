package de.gallalor.shared

import builder.DIBuilder
import core.importModule
import de.gallalor.shared.modules.SharedModules
import org.kodein.di.android.x.androidXModule

/**
 * Adds the shared bindings to a DI builder, with the Android context bindings imported ahead of
 * the shared module.
 */
private class SharedApplicationDi1(private val application: SharedApplication) :
    (DIBuilder) -> Unit {
    override fun invoke(builder: DIBuilder) {
        importModule(builder, androidXModule(application))
        importModule(builder, SharedModules.sharedModule)
    }
}
