/*
 * Can be passed wherever a DI.Builder configuration lambda is expected, and adds nothing.
 */
package de.gallalor.shared.util

import org.kodein.di.DI

object UiTestModulesLambda : (DI.Builder) -> Unit {
  // Binds nothing
  override fun invoke(receiver: DI.Builder) {
  }
}
