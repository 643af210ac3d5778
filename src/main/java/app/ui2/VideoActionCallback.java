package app.ui2;

import android.widget.Button;

import app.listeners.AnimationEndListener;

/** Callback that fades in the overlay of its {@link AnimationView} for a {@link Button}
 * once playback has completed.
 */
public final class VideoActionCallback implements PlaybackCallback {
    public final AnimationView videoView;
    public final Button button;

    public VideoActionCallback(
            AnimationView videoView,
            Button button) {
        this.videoView = videoView;
        this.button = button;
    }

    @Override
    public final void onCompleted() {
        // fadeIn hides the overlay and then animates it; this listener, holding the button, is
        // attached to that fade.
        AnimationEndListener listener = new AnimationEndListener(button, 1);
        videoView.fadeIn(listener);
    }
}
