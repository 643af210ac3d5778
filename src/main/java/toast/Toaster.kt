/*
 * Wraps Toast.makeText so callers pass a ToastDuration, whose length becomes the toast's duration;
 * the toast is shown at once.
 */
package toast

import android.content.Context
import android.widget.Toast
import de.gallalor.shared.util.ToastDuration

/** Shows a toast with a message for one of the two durations. */
object Toaster {
    @JvmStatic
    fun show(context: Context, message: CharSequence, duration: ToastDuration) {
        Toast.makeText(context, message, duration.length).show()
    }
}
