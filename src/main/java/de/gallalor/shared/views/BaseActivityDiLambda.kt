/*
 * Wraps a lazy DI container as a zero-argument function that resolves it on first call.
 */
package de.gallalor.shared.views

import org.kodein.di.DI

import kotlin.jvm.internal.Lambda

class BaseActivityDiLambda(val diLazy: Lazy<DI>) : Lambda<DI>(0), Function0<DI> {
  override fun invoke(): DI {
    return diLazy.value
  }
}
