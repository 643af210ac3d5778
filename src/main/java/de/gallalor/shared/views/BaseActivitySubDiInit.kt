/*
 * Configures a child DI container from the parent, which is read through the wrapped provider, and
 * then layers ActivityModules.module on top.
 */
package de.gallalor.shared.views

import de.gallalor.shared.util.ActivityModules

import org.kodein.di.Copy
import org.kodein.di.DI
import org.kodein.di.DI.MainBuilder

import kotlin.jvm.internal.Lambda

class BaseActivitySubDiInit(diLambda: BaseActivityDiLambda) : Lambda<Unit>(1),
    Function1<MainBuilder, Unit> {
  val diProvider: Function0<DI> = diLambda

  override fun invoke(builder: MainBuilder) {
    // Every binding of the parent container, copied without its cached instances.
    builder.extend(diProvider(), copy = Copy.NonCached)
    // Comes after extend so that, with overrides allowed, these bindings win over the copied
    // parent ones.
    builder.import(ActivityModules.module, allowOverride = true)
  }
}
