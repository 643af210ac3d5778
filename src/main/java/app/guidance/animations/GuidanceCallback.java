package app.guidance.animations;

import android.view.KeyEvent;

import de.gallalor.base.views.guidance.GuidanceActivity;
import player.AnimationView;
import player.PlaybackCallback;
import player.PlaybackCommand;

/**
 * Playback-finished handler: type 0 treats target as the guidance activity, any other value as an
 * AnimationView, and casts accordingly.
 */
public final class GuidanceCallback implements PlaybackCallback {

    // selects which behaviour onPlaybackFinished() performs
    public final int type;
    public final KeyEvent.Callback target;

    public GuidanceCallback(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onPlaybackFinished() {
        switch (this.type) {
            case 0:
                GuidanceActivity baseGuidanceActivity = (GuidanceActivity) this.target;
                // Listener type 2 fades the action button in once the animation ends, if actions
                // are not enabled.
                baseGuidanceActivity.getAnimationView().playAnimation(new GuidanceAnimationListener(baseGuidanceActivity, 2));
                break;
            default:
                ((AnimationView) this.target).playAnimation(new PlaybackCommand());
                break;
        }
    }
}
