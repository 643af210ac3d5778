/*
 * When an animation ends, it can start the guidance animation view playing, depending on autoPlay.
 * It then makes the view's root visible. If text-to-speech is enabled and an engine exists, it
 * reads the current instruction text aloud. The start and repeat callbacks do nothing beyond the
 * parameter check.
 */
package app.guidance.animations;

import android.view.View;
import android.speech.tts.TextToSpeech;
import android.view.animation.Animation;

import de.gallalor.base.views.guidance.GuidanceActivity;
import app.util.Checks;

public final class SpeechAnimationListener implements Animation.AnimationListener {
    /**
     * When false, the root is made visible without starting playback.
     */
    public final boolean autoPlay;
    public final GuidanceActivity guidanceView;

    public SpeechAnimationListener(boolean autoPlay, GuidanceActivity baseGuidanceActivity) {
        this.autoPlay = autoPlay;
        this.guidanceView = baseGuidanceActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
        if (this.autoPlay) {
            this.guidanceView.getAnimationView().play();
        }
        this.guidanceView.getAnimationView().root.setVisibility(View.VISIBLE);
        // Speech needs both the ttsEnabled flag and a non-null engine; if either is missing, the
        // text is silently not spoken.
        if (this.guidanceView.ttsEnabled) {
            TextToSpeech textToSpeech = this.guidanceView.textToSpeech;
            if (textToSpeech != null) {
                // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so any speech still running is dropped
                // in favour of the new instruction text.
                textToSpeech.speak(this.guidanceView.getBinding().instructionText.getText().toString(), 0, null, "");
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Checks.checkNotNullParameter("animation", animation);
    }
}
