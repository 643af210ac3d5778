/*
 * Holds the views of one timer row: the constructor stores nineteen views in the declared order,
 * and getRoot returns the FrameLayout root typed as View. The fields form pairs of a progress bar
 * and a text for each time shown, with title, start/stop, options and acknowledge controls
 * alongside.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of a multi-timer row (layout 0x7f0d00f2): the timer's remaining time and pause,
 * and the linked previous timer's, each as text and bar. TimerListAdapter looks the views up.
 */
public final class SetupBinding implements ViewBinding {
    /**
     * The row's top view. getRoot returns it typed as View, so callers that need a FrameLayout
     * read this field.
     */
    public final FrameLayout root;
    public final ProgressBar previousPauseProgress;
    public final TextView previousPauseText;
    public final LinearLayout pauseActions;
    public final Button acknowledgeButton;
    public final TextView overdueNotice;
    public final TextView previousTimerText;
    public final ProgressBar previousTimerProgress;
    public final TextView previousTimerLabel;
    public final LinearLayout previousTimerInfo;
    public final ImageButton optionsButton;
    public final ProgressBar pauseProgress;
    public final TextView pauseText;
    public final TextView titleText;
    /**
     * startStopButton is a TextView, not a Button, so only TextView methods are available on it.
     */
    public final TextView startStopButton;
    public final ProgressBar remainingProgress;
    public final TextView remainingText;
    public final LinearLayout remainingRow;
    public final RelativeLayout previousTimerRow;

    /**
     * Several parameters share a type: eight TextViews, four ProgressBars and three LinearLayouts.
     * Swapping two arguments of the same type still compiles but binds the wrong view, so callers
     * must keep this exact order.
     */
    public SetupBinding(FrameLayout root, ProgressBar previousPauseProgress, TextView previousPauseText, LinearLayout pauseActions,
                        Button acknowledgeButton, TextView overdueNotice, TextView previousTimerText, ProgressBar previousTimerProgress,
                        TextView previousTimerLabel, LinearLayout previousTimerInfo, ImageButton optionsButton, ProgressBar pauseProgress,
                        TextView pauseText, TextView titleText, TextView startStopButton, ProgressBar remainingProgress,
                        TextView remainingText, LinearLayout remainingRow, RelativeLayout previousTimerRow) {
        this.root = root;
        this.previousPauseProgress = previousPauseProgress;
        this.previousPauseText = previousPauseText;
        this.pauseActions = pauseActions;
        this.acknowledgeButton = acknowledgeButton;
        this.overdueNotice = overdueNotice;
        this.previousTimerText = previousTimerText;
        this.previousTimerProgress = previousTimerProgress;
        this.previousTimerLabel = previousTimerLabel;
        this.previousTimerInfo = previousTimerInfo;
        this.optionsButton = optionsButton;
        this.pauseProgress = pauseProgress;
        this.pauseText = pauseText;
        this.titleText = titleText;
        this.startStopButton = startStopButton;
        this.remainingProgress = remainingProgress;
        this.remainingText = remainingText;
        this.remainingRow = remainingRow;
        this.previousTimerRow = previousTimerRow;
    }

    /**
     * Returns the same FrameLayout as the root field, typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
