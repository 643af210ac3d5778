package app.media;

import android.media.MediaPlayer;

/** The prepared callback of the animation player's video (kind 1): the prepared video starts playing. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;

    public PreparedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
}
