/*
 * Maps Toast's two length constants to a typed enum for callers.
 */
package de.gallalor.shared.util

import android.widget.Toast

/** How long a toast stays: Toast's two lengths. */
enum class ToastDuration(val length: Int) {
    SHORT(Toast.LENGTH_SHORT),
    LONG(Toast.LENGTH_LONG)
}
