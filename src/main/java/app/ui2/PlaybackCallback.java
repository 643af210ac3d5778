/*
 * Has one abstract method, so a lambda or a method reference can implement it.
 */
package app.ui2;

/** Told by {@link AnimationView} when its video has played to the end. */
public interface PlaybackCallback {
    void onCompleted();
}
