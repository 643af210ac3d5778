/*
 * Runs the pause countdown of a row's previous timer, ticking each second to update the pause text
 * and bar, and on finish asks the view holder to reset the row without restoring its default
 * colours.
 */
package app.timers.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.SetupBinding;

import com.gallalor.appsshared.persistence.timer.Timer;

public final class PreparingCountdownTimer extends CountDownTimer {
    public final SetupBinding binding;
    public final Timer timer;
    public final TimerViewHolder viewHolder;
    public final Context context;
    /**
     * Row position given to startCountdown; resetItem receives it as the index whose selection
     * flag is cleared.
     */
    public final int paddingValue;

    public PreparingCountdownTimer(SetupBinding setupBinding, Timer timer, TimerViewHolder timerViewHolder, Context context, int i, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.binding = setupBinding;
        this.timer = timer;
        this.viewHolder = timerViewHolder;
        this.context = context;
        this.paddingValue = i;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.viewHolder.resetItem(this.binding, this.context, false, this.paddingValue);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        SetupBinding binding = this.binding;
        TextView displayTextView = binding.previousPauseText;
        // Unlike the main countdowns this bar is measured against pause, e.g. a pause of 30000
        // with 10000 left gives 20000.
        displayTextView.setText(this.timer.getRemainingTimeWithPause().getDigits().getString());
        ((ProgressBar) binding.previousPauseProgress).setProgress((int) (this.timer.pause.milliSeconds - j));
    }
}
