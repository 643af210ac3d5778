package de.gallalor.shared.util

import inject.ModuleBuilder

import kotlin.jvm.internal.Lambda

/**
 * Test module function that binds nothing and leaves the builder unchanged.
 */
object UiTestModulesLambda : Lambda<Unit>(1), Function1<ModuleBuilder, Unit> {
  // Binds nothing
  override fun invoke(receiver: ModuleBuilder) {
  }
}
