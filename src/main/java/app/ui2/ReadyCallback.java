/*
 * A single-method interface, so callers can pass a lambda for onReady.
 */
package app.ui2;

/** Told by {@link AnimationView} once its video player exists, so the screen can start what it shows. */
public interface ReadyCallback {
    void onReady();
}
