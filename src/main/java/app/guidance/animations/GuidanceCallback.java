/*
 * Runs when playback completes, and its type decides how the target is used. Type 0 casts the
 * target to the guidance activity and fades its animation view in with a type 2 listener, which
 * then enables and fades in the action button. Any other type casts the target to an AnimationView
 * and fades it in with a new PlaybackCommand.
 */
package app.guidance.animations;

import android.view.KeyEvent;

import de.gallalor.base.views.guidance.GuidanceActivity;
import app.ui2.AnimationView;
import app.ui2.PlaybackCallback;
import app.ui2.PlaybackCommand;

public final class GuidanceCallback implements PlaybackCallback {

    // selects which behaviour onPlaybackFinished() performs
    public final int type;
    /**
     * Stored as KeyEvent.Callback and cast in onCompleted, so its runtime class must match the
     * type or the cast fails.
     */
    public final KeyEvent.Callback target;

    public GuidanceCallback(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onCompleted() {
        switch (this.type) {
            case 0:
                GuidanceActivity baseGuidanceActivity = (GuidanceActivity) this.target;
                baseGuidanceActivity.getAnimationView().fadeIn(new GuidanceAnimationListener(baseGuidanceActivity, 2));
                break;
            default:
                ((AnimationView) this.target).fadeIn(new PlaybackCommand());
                break;
        }
    }
}
