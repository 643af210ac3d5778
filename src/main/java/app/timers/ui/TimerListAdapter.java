/*
 * Binds a list of timers to RecyclerView rows, each row showing one timer and, when present, the
 * timer before it. Per-row selection flags live in a list parallel to the items, and a state flow
 * publishes whether any row is selected. Each bind cancels the row's old countdowns and starts the
 * one matching the timer's phase; through TimerViewHolder those countdowns chain into the next
 * phase and select or clear the row, which posts list refreshes that bind rows again.
 */
package app.timers.ui;

import app.util.Checks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.core.CollectionUtils;
import app.databinding.SetupBinding;
import de.gallalor.shared.service.NotificationService;
import app.timer.TimerService;

import com.gallalor.appsshared.persistence.timer.Timer;

import de.gallalor.multitimer.MultiTimerActivity;
import de.gallalor.multitimer.TimerDialogClickListener;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.viewbinding.ViewBindings;

import renvozo.listeners.StartStopClickListener;

public final class TimerListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final TimerService timerService;
    public final NotificationService notificationService;
    public final Intent intent;
    /**
     * Holds Timer objects, read back by cast in onBindViewHolder; getItemCount follows this list
     * alone.
     */
    public List items;
    /**
     * Selection flag per row, indexed by the same positions as items; every position that is bound
     * or selected needs an entry here, since get and set throw for indexes past the end.
     */
    public final ArrayList<Boolean> flags;
    /**
     * Starts false and is set, after each call to setItemSelected, to whether flags holds any
     * true.
     */
    public final MutableStateFlow<Boolean> selectionState;

    public TimerListAdapter(MultiTimerActivity activity, TimerService timerService, NotificationService notificationService, Intent intent) {
        super();
        Checks.checkParameterNotNull("timerService", timerService);
        Checks.checkParameterNotNull("notificationService", notificationService);
        this.activity = activity;
        this.timerService = timerService;
        this.notificationService = notificationService;
        this.intent = intent;
        this.items = new ArrayList();
        this.flags = new ArrayList();
        this.selectionState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    // Stores the selection flag of one row, refreshes the list and publishes whether any row is selected.
    public static final void setItemSelected(int index, TimerListAdapter adapter, boolean selected) {
        // Collects every flag except the one at index, so contains below tells whether some other
        // row was selected before this change.
        ArrayList iterable = adapter.flags;
        ArrayList arrayList = new ArrayList();
        int i2 = 0;
        for (Object obj : iterable) {
            int i3 = i2 + 1;
            // The counter can only go negative if it overflows int.
            if (i2 < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ((Boolean) obj).booleanValue();
            if (i2 != index) {
                arrayList.add(obj);
            }
            i2 = i3;
        }
        // Example: flags [false, true, false] with index 0 gives [true, false], so contains is
        // true and only row 0 is refreshed; flags [false, false] with index 1 gives [false], so
        // the whole list is refreshed because every other row's dimming changes.
        boolean contains = arrayList.contains(true);
        // Written after the scan, so the row's own old value never affects the refresh choice.
        adapter.flags.set(index, selected);
        // Posted to the main looper instead of notifying inline: RecyclerView rejects adapter
        // notifications while it is binding or laying out, and this method is reached from
        // onBindViewHolder via startCountdown.
        new Handler(Looper.getMainLooper()).post(new NotifyItemChangedRunnable(index, adapter, contains));
        Boolean valueOf = Boolean.valueOf(adapter.flags.contains(true));
        // Computed from the updated flags, unlike the refresh choice above.
        adapter.selectionState.setValue(valueOf);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimerViewHolder viewHolder = (TimerViewHolder) holder;
        Checks.checkParameterNotNull("holder", viewHolder);
        Timer timerLocation = (Timer) this.items.get(position);
        Checks.checkParameterNotNull("timer", timerLocation);
        // Reads the holder's adapter flags, which are this adapter's, since onCreateViewHolder
        // builds every holder with this.
        if (viewHolder.adapterTo.flags.contains(true)) {
            FrameLayout frameLayout = (FrameLayout) viewHolder.binding.root;
            // While a row is selected, every other row is dimmed.
            frameLayout.setForeground(!((Boolean) viewHolder.adapterTo.flags.get(viewHolder.getBindingAdapterPosition())).booleanValue() ? new ColorDrawable(ContextCompat.getColor(frameLayout.getContext(), 2131099690)) : null);
            // The selected row's pause bar is animated and marked transient so RecyclerView keeps
            // the view rather than recycling it; resetItem undoes both.
            if (((Boolean) viewHolder.adapterTo.flags.get(viewHolder.getBindingAdapterPosition())).booleanValue()) {
                ((ProgressBar) viewHolder.binding.previousPauseProgress).setHasTransientState(true);
                SetupBinding setupBinding = viewHolder.binding;
                ((ProgressBar) setupBinding.previousPauseProgress).startAnimation(AnimationUtils.loadAnimation(((FrameLayout) setupBinding.root).getContext(), 2130771980));
            }
        } else {
            ((FrameLayout) viewHolder.binding.root).setForeground(null);
        }
        // The previous timer drives the upper part of the row; when null those views are hidden.
        Timer timer = timerLocation.previous;
        viewHolder.binding.titleText.setText(timerLocation.label);
        ((ImageButton) viewHolder.binding.optionsButton).setOnClickListener(new TimerDialogClickListener(viewHolder.adapterTo, timerLocation, viewHolder, 0));
        // Receives the previous timer too, which may be null.
        viewHolder.binding.startStopButton.setOnClickListener(new StartStopClickListener(timerLocation, timer, viewHolder.adapterTo, viewHolder, 1));
        // Must run before any new countdown starts, or a reused holder would keep two countdowns
        // writing into the same views.
        viewHolder.cancelTimers();
        if (timer != null) {
            // Resets the overdue notice, pause controls and pause colour to their defaults; only
            // the overdue branch and startCountdown show them again.
            viewHolder.binding.overdueNotice.setVisibility(View.GONE);
            ((Button) viewHolder.binding.acknowledgeButton).setVisibility(View.GONE);
            viewHolder.binding.pauseActions.setVisibility(View.GONE);
            // Default pause text colour, replaced below when the previous timer is running or
            // overdue.
            viewHolder.binding.previousPauseText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), 2131099779));
            ((Button) viewHolder.binding.acknowledgeButton).setOnClickListener(new TimerDialogClickListener(viewHolder.adapterTo, timer, viewHolder, 1));
            viewHolder.binding.previousTimerRow.setVisibility(View.VISIBLE);
            viewHolder.binding.previousTimerInfo.setVisibility(View.VISIBLE);
            // With the previous timer's running flag set, both of its bars are drawn full at 00:00
            // and no countdown starts for it; otherwise its bars are sized with the same
            // arithmetic as the current timer's below.
            if (timer.running) {
                viewHolder.binding.previousTimerText.setText("00:00");
                ((ProgressBar) viewHolder.binding.previousTimerProgress).setProgress(((ProgressBar) viewHolder.binding.previousTimerProgress).getMax());
                ((ProgressBar) viewHolder.binding.previousPauseProgress).setProgress(((ProgressBar) viewHolder.binding.previousPauseProgress).getMax());
                viewHolder.binding.previousPauseText.setText("00:00");
                // The finished look uses the same colour and drawable that resetItem restores when
                // asked to.
                viewHolder.binding.previousPauseText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), 2131100246));
                ((ProgressBar) viewHolder.binding.previousPauseProgress).setProgressDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), 2131231179));
            } else {
                ((ProgressBar) viewHolder.binding.previousTimerProgress).setMax((int) timer.offset.milliSeconds);
                ((ProgressBar) viewHolder.binding.previousTimerProgress).setProgress((int) (timer.offset.milliSeconds - timer.getRemainingTime().milliSeconds));
                ((ProgressBar) viewHolder.binding.previousPauseProgress).setMax((int) timer.pause.milliSeconds);
                ((ProgressBar) viewHolder.binding.previousPauseProgress).setProgress((int) (timer.pause.milliSeconds - Math.min(timer.pause.milliSeconds, timer.getRemainingTimeWithPause().milliSeconds)));
                // A completed previous timer shows 00:00 and then either the overdue state or its
                // running pause countdown.
                if (timer.isCompleted()) {
                    viewHolder.binding.previousTimerText.setText("00:00");
                    viewHolder.binding.previousTimerText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), 2131100246));
                    // Overdue: the notice is shown with the alternate pause colour and drawable,
                    // and no countdown is started.
                    if (timer.isOverdue() && !timer.running) {
                        viewHolder.binding.overdueNotice.setVisibility(View.VISIBLE);
                        viewHolder.binding.previousPauseText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), 2131100475));
                        ((ProgressBar) viewHolder.binding.previousPauseProgress).setProgressDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), 2131231180));
                    } else {
                        // Still inside its pause: startCountdown shows the pause controls, counts
                        // the pause down and selects the row, using the bound position as the row
                        // index.
                        SetupBinding setupBinding2 = viewHolder.binding;
                        Context context = ((FrameLayout) setupBinding2.root).getContext();
                        Checks.checkValueNotNull("getContext(...)", context);
                        viewHolder.startCountdown(setupBinding2, timer, context, viewHolder.getBindingAdapterPosition());
                    }
                } else {
                    // Not yet completed: an ActiveCountdownTimer runs for the remaining main time
                    // and calls startCountdown in its onFinish, so the pause follows without a
                    // rebind.
                    viewHolder.binding.previousTimerText.setText(timer.getRemainingTime().getDigits().getString());
                    viewHolder.binding.previousPauseText.setText(timer.pause.getDigits().getString());
                    // The holder stores the started timer so cancelTimers can stop it on the next
                    // bind.
                    viewHolder.activeTimer = new ActiveCountdownTimer(viewHolder.binding, timer, viewHolder, viewHolder.getBindingAdapterPosition(), timer.getRemainingTime().milliSeconds).start();
                }
            }
        } else {
            // Without a previous timer only the current timer's views remain.
            viewHolder.binding.previousTimerRow.setVisibility(View.GONE);
            viewHolder.binding.previousTimerInfo.setVisibility(View.GONE);
            viewHolder.binding.overdueNotice.setVisibility(View.GONE);
        }
        // The bars below are in milliseconds, with progress equal to the length minus the time
        // left, and the casts assume lengths fit in an int. The pause bar clamps the time left to
        // the pause length, so with a pause of 30000 it stays at 0 while 90000 ms remain and
        // reaches 20000 at 10000 ms left.
        SetupBinding setupBinding3 = viewHolder.binding;
        ((ProgressBar) setupBinding3.remainingProgress).setMax((int) timerLocation.offset.milliSeconds);
        ((ProgressBar) setupBinding3.remainingProgress).setProgress((int) (timerLocation.offset.milliSeconds - timerLocation.getRemainingTime().milliSeconds));
        ((ProgressBar) setupBinding3.pauseProgress).setMax((int) timerLocation.pause.milliSeconds);
        ((ProgressBar) setupBinding3.pauseProgress).setProgress((int) (timerLocation.pause.milliSeconds - Math.min(timerLocation.pause.milliSeconds, timerLocation.getRemainingTimeWithPause().milliSeconds)));
        // A completed timer that is not yet overdue gets an expiry countdown over its remaining
        // time with pause; an overdue one is left static.
        if (timerLocation.isCompleted()) {
            // The remaining text is pinned at 00:00 and the pause label switches to the finished
            // colour.
            setupBinding3.remainingText.setText("00:00");
            setupBinding3.pauseText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), 2131100246));
            if (!timerLocation.isOverdue()) {
                viewHolder.startExpiryTimer(setupBinding3, timerLocation);
                return;
            }
            return;
        }
        // Otherwise the main countdown runs in idleTimer and calls startExpiryTimer when it ends.
        setupBinding3.remainingText.setText(timerLocation.getRemainingTime().getDigits().getString());
        setupBinding3.pauseText.setText(timerLocation.pause.getDigits().getString());
        // The pause label gets the default colour back, since a reused holder may still carry the
        // finished colour from its last row.
        setupBinding3.pauseText.setTextColor(ContextCompat.getColor(((FrameLayout) setupBinding3.root).getContext(), 2131099779));
        viewHolder.idleTimer = new CompletionCountdownTimer(setupBinding3, timerLocation, viewHolder, timerLocation.getRemainingTime().milliSeconds).start();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkParameterNotNull("parent", viewGroup);
        LayoutInflater layoutInflaterM = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches row views itself.
        View viewInflate = layoutInflaterM.inflate(2131558642, viewGroup, false);
        // Remembers the id being looked up so a missing view can be reported by name.
        int i3 = 2131361940;
        // Each lookup below runs only if the previous one succeeded, so the first missing view
        // decides the error.
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131361940);
        if (progressBar != null) {
            i3 = 2131361941;
            TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, 2131361941);
            if (textView != null) {
                i3 = 2131361942;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131361942);
                if (linearLayout != null) {
                    i3 = 2131361943;
                    Button button = (Button) ViewBindings.findChildViewById(viewInflate, 2131361943);
                    if (button != null) {
                        i3 = 2131361944;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131361944);
                        if (textView2 != null) {
                            i3 = 2131361945;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131361945);
                            if (textView3 != null) {
                                i3 = 2131361946;
                                ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131361946);
                                if (progressBar2 != null) {
                                    i3 = 2131361947;
                                    TextView idleTimeRow = (TextView) ViewBindings.findChildViewById(viewInflate, 2131361947);
                                    if (idleTimeRow != null) {
                                        i3 = 2131361948;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131361948);
                                        if (linearLayout2 != null) {
                                            i3 = 2131362205;
                                            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(viewInflate, 2131362205);
                                            if (imageButton != null) {
                                                i3 = 2131362240;
                                                ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131362240);
                                                if (progressBar3 != null) {
                                                    i3 = 2131362241;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131362241);
                                                    if (textView4 != null) {
                                                        i3 = 2131362242;
                                                        // This view must exist but is not kept in the
                                                        // binding.
                                                        if ((LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131362242) != null) {
                                                            i3 = 2131362437;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131362437);
                                                            if (textView5 != null) {
                                                                i3 = 2131362438;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131362438);
                                                                if (textView6 != null) {
                                                                    i3 = 2131362693;
                                                                    ProgressBar progressBar4 = (ProgressBar) ViewBindings.findChildViewById(viewInflate, 2131362693);
                                                                    if (progressBar4 != null) {
                                                                        i3 = 2131362694;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(viewInflate, 2131362694);
                                                                        if (textView7 != null) {
                                                                            i3 = 2131362695;
                                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(viewInflate, 2131362695);
                                                                            if (linearLayout3 != null) {
                                                                                i3 = 2131362874;
                                                                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(viewInflate, 2131362874);
                                                                                if (relativeLayout != null) {
                                                                                    // Every holder is built with this adapter, which is
                                                                                    // how holders reach the shared flags.
                                                                                    return new TimerViewHolder(this, new SetupBinding((FrameLayout) viewInflate, progressBar, textView, linearLayout, button, textView2, textView3, progressBar2, idleTimeRow, linearLayout2, imageButton, progressBar3, textView4, textView5, textView6, progressBar4, textView7, linearLayout3, relativeLayout));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i3 then names the view that was missing.
        String strConcat = "Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i3));
        throw new NullPointerException(strConcat);
    }
}
