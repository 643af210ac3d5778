/*
 * Holds one timer row's view binding together with the countdowns started for it. Binding cancels
 * whatever the row was running and then starts the countdown for the current phase, and each
 * countdown's onFinish calls back here to start the next one. startCountdown and resetItem move
 * the row into and out of the selected state kept in the adapter's flags.
 */
package app.timers.ui;

import android.view.View;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.databinding.SetupBinding;
import app.expiry.ExpiryCountdownTimer;

import com.gallalor.appsshared.persistence.timer.Timer;

public final class TimerViewHolder extends RecyclerView.ViewHolder {

    public static final int INITIAL_STATE;
    public final SetupBinding binding;
    /**
     * Each slot keeps the last countdown started for one phase: the previous timer's main time,
     * its pause, the current timer's main time, and the current timer after completion; each is
     * null until first started.
     */
    public CountDownTimer activeTimer, resetTimer, idleTimer, expiryTimer;
    public final TimerListAdapter adapterTo;

    static {
        INITIAL_STATE = 0;
    }

    public TimerViewHolder(TimerListAdapter adapterTo, SetupBinding setupBinding) {
        super((FrameLayout) setupBinding.root);
        this.adapterTo = adapterTo;
        this.binding = setupBinding;
    }

    /**
     * A recycled holder still owns the countdowns of its last row; stopping them keeps old
     * callbacks from writing into the newly bound views. The references are kept, not cleared.
     */
    public final void cancelTimers() {
        CountDownTimer countDownTimer = this.activeTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = this.resetTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        CountDownTimer countDownTimer3 = this.idleTimer;
        if (countDownTimer3 != null) {
            countDownTimer3.cancel();
        }
        CountDownTimer countDownTimer4 = this.expiryTimer;
        if (countDownTimer4 != null) {
            countDownTimer4.cancel();
        }
    }

    // Ends the pause countdown, hides its controls and clears the row's selection.
    public final void resetItem(SetupBinding setupBinding, Context context, boolean z, int i) {
        CountDownTimer countDownTimer = this.resetTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Undoes the animation and transient state that binding sets on a selected row, so
        // RecyclerView may recycle the view again.
        Animation animation = ((ProgressBar) setupBinding.previousPauseProgress).getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        ((ProgressBar) setupBinding.previousPauseProgress).setHasTransientState(false);
        setupBinding.previousPauseText.setText("00:00");
        ((ProgressBar) setupBinding.previousPauseProgress).setProgress(((ProgressBar) setupBinding.previousPauseProgress).getMax());
        setupBinding.pauseActions.setVisibility(View.GONE);
        ((Button) setupBinding.acknowledgeButton).setVisibility(View.GONE);
        TimerListAdapter.setItemSelected(i, this.adapterTo, false);
        // The default pause colour and drawable come back only when z is set; the pause
        // countdown's onFinish passes false.
        if (z) {
            setupBinding.previousPauseText.setTextColor(ContextCompat.getColor(context, 2131100246));
            ((ProgressBar) setupBinding.previousPauseProgress).setProgressDrawable(ContextCompat.getDrawable(context, 2131231179));
        }
    }

    // Shows the pause controls, starts the pause countdown and marks the row as selected.
    public final void startCountdown(SetupBinding setupBinding, Timer timer, Context context, int i) {
        setupBinding.previousPauseText.setTextColor(ContextCompat.getColor(((FrameLayout) setupBinding.root).getContext(), 2131100246));
        setupBinding.pauseActions.setVisibility(View.VISIBLE);
        ((Button) setupBinding.acknowledgeButton).setVisibility(View.VISIBLE);
        ((ProgressBar) setupBinding.previousPauseProgress).setProgressDrawable(ContextCompat.getDrawable(context, 2131231180));
        setupBinding.previousPauseText.setTextColor(ContextCompat.getColor(context, 2131100475));
        this.resetTimer = new PreparingCountdownTimer(setupBinding, timer, this, context, i, timer.getRemainingTimeWithPause().milliSeconds).start();
        // The guard is needed because setItemSelected posts a refresh that rebinds this row, and
        // that bind calls startCountdown again; with the flag already set, the second call posts
        // no further refresh. i must be a valid index into flags.
        if (!(Boolean) this.adapterTo.flags.get(i)) {
            TimerListAdapter.setItemSelected(i, this.adapterTo, true);
        }
    }

    /**
     * Shows the finished pause colour and runs the expiry countdown over the remaining time with
     * pause, storing it so cancelTimers can stop it.
     */
    public final void startExpiryTimer(SetupBinding setupBinding, Timer timer) {
        setupBinding.pauseText.setTextColor(ContextCompat.getColor(((FrameLayout) setupBinding.root).getContext(), 2131100246));
        this.expiryTimer = new ExpiryCountdownTimer(setupBinding, timer, timer.getRemainingTimeWithPause().milliSeconds).start();
    }
}
