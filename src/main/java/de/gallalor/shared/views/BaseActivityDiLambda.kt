package de.gallalor.shared.views

import inject.Injector

import kotlin.jvm.internal.Lambda

/**
 * Defers reading the injector until first invoked, then returns the same lazy value.
 */
class BaseActivityDiLambda(val diLazy: Lazy<Injector>) : Lambda<Injector>(0), Function0<Injector> {
  override fun invoke(): Injector {
    return diLazy.value
  }
}
