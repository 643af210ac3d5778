/*
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
package notification

/** Told by app.lifecycle.BackgroundChecker when the app comes to the foreground. */
fun interface ResumeCallback {
    fun onResume()
}
