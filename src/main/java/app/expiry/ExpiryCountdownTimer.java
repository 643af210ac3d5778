/*
 * Drives the pause display of one setup row. The CountDownTimer base calls onTick about once a
 * second until millisInFuture has passed, then calls onFinish. Both callbacks write into the row's
 * binding, reading the pause data from the shared Timer.
 */
package app.expiry;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import app.databinding.SetupBinding;

import com.gallalor.appsshared.persistence.timer.Timer;

/**
 * Counts down the pause of a row's timer once the timer itself has run out, updating the pause
 * text and bar each second.
 */
public final class ExpiryCountdownTimer extends CountDownTimer {
    public final SetupBinding binding;
    public final Timer timer;

    public ExpiryCountdownTimer(SetupBinding binding, Timer timer, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.binding = binding;
        this.timer = timer;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The text comes from the Timer, not from millisUntilFinished. The bar value is the
        // elapsed pause time: a 60000 ms pause with 45000 ms left gives 15000.
        binding.pauseText.setText(timer.getRemainingTimeWithPause().getDigits().getString());
        ((ProgressBar) binding.pauseProgress).setProgress((int) (timer.pause.milliSeconds - millisUntilFinished));
    }

    @Override
    public final void onFinish() {
        // The final text and a full bar are set directly, because the last tick can arrive before
        // zero is reached.
        binding.pauseText.setText("00:00");
        ((ProgressBar) binding.pauseProgress).setProgress(((ProgressBar) binding.pauseProgress).getMax());
    }
}
