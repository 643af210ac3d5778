package app.ui2;

import android.app.Activity;
import android.media.MediaPlayer;

/** {@link MediaPlayer.OnCompletionListener} to clear the FLAG_KEEP_SCREEN_ON flag
 * and trigger callback onCompleted() when the video has been played.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AnimationView videoView;

    public VideoCompletionListener(AnimationView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(
            MediaPlayer player
    ) {
        // The flag is cleared on the same activity window that AnimationView set it on.
        final Activity activity = videoView.activity;
        // clear the FLAG_KEEP_SCREEN_ON flag again
        activity.getWindow().clearFlags(128);
        // notify the completion callback, if any
        PlaybackCallback callback = videoView.completionCallback;
        // The callback is optional, and the flag is cleared first, so it is off even if the
        // callback throws.
        if (callback != null) {
            callback.onCompleted();
        }
    }
}
