/*
 * Holds one DI module named activity, declared without any bindings.
 */
package de.gallalor.shared.util

import org.kodein.di.DI

/** The bindings that each screen adds to the application's DI (BaseActivitySubDiInit imports it). */
object ActivityModules {
    val module = DI.Module("activity") {}
}
