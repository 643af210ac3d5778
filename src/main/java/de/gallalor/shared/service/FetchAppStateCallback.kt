/*
 * A (Boolean) -> Unit function object that ignores its argument.
 */
package de.gallalor.shared.service

internal object FetchAppStateCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
