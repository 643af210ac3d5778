/*
 * Counts down the main time of a row's previous timer once per second, writing the remaining
 * digits and an elapsed-time bar into the row's upper views. When the countdown ends it pins those
 * views at 00:00 with a full bar, then hands the row to the view holder's pause countdown.
 */
package app.timers.ui;

import app.util.Checks;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.SetupBinding;

import com.gallalor.appsshared.persistence.timer.Timer;

public final class ActiveCountdownTimer extends CountDownTimer {
    public final SetupBinding binding;
    public final Timer timer;
    public final TimerViewHolder viewHolder;
    /**
     * Holds the int passed at construction; the adapter passes the row's position, and onFinish
     * forwards it to startCountdown as the row index.
     */
    public final int sizeInPx;

    public ActiveCountdownTimer(SetupBinding setupBinding, Timer timer, TimerViewHolder timerViewHolder, int i, long j) {
        super(j, 1000L);
        this.binding = setupBinding;
        this.timer = timer;
        this.viewHolder = timerViewHolder;
        this.sizeInPx = i;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        SetupBinding binding = this.binding;
        binding.previousTimerText.setText("00:00");
        ((ProgressBar) binding.previousTimerProgress).setProgress(((ProgressBar) binding.previousTimerProgress).getMax());
        Context context = ((FrameLayout) binding.root).getContext();
        Checks.checkValueNotNull("getContext(...)", context);
        this.viewHolder.startCountdown(binding, this.timer, context, this.sizeInPx);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        SetupBinding binding = this.binding;
        Timer timer = this.timer;
        TextView textView = binding.previousTimerText;
        // The text comes from the timer, while the bar is offset minus the millis left, e.g. 60000
        // - 45000 = 15000 of a 60000 max set at bind time.
        textView.setText(timer.getRemainingTime().getDigits().getString());
        ((ProgressBar) binding.previousTimerProgress).setProgress((int) (timer.offset.milliSeconds - j));
    }
}
