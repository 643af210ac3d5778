/*
 * Counts down the current timer's main time once per second for a row, updating its remaining text
 * and elapsed bar the same way the previous-timer countdown does. On finish it shows 00:00 with a
 * full bar and passes the row to the view holder's expiry timer.
 */
package app.timers.ui;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.SetupBinding;

import com.gallalor.appsshared.persistence.timer.Timer;

public final class CompletionCountdownTimer extends CountDownTimer {
    public final SetupBinding binding;
    public final Timer timer;
    public final TimerViewHolder viewHolder;

    public CompletionCountdownTimer(SetupBinding setupBinding, Timer timer, TimerViewHolder timerViewHolder, long j) {
        super(j, 1000L);
        this.binding = setupBinding;
        this.timer = timer;
        this.viewHolder = timerViewHolder;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        SetupBinding binding = this.binding;
        binding.remainingText.setText("00:00");
        ((ProgressBar) binding.remainingProgress).setProgress(((ProgressBar) binding.remainingProgress).getMax());
        // Chains into the next phase; the view holder stores that timer so a later rebind can
        // cancel it.
        this.viewHolder.startExpiryTimer(binding, this.timer);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        SetupBinding binding = this.binding;
        Timer timer = this.timer;
        TextView textView = binding.remainingText;
        textView.setText(timer.getRemainingTime().getDigits().getString());
        ((ProgressBar) binding.remainingProgress).setProgress((int) (timer.offset.milliSeconds - j));
    }
}
