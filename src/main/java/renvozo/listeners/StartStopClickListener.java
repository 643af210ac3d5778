/*
 * Click listener with two roles chosen by index, its four Object fields cast to different types in
 * each. Index 0 hides a layout, a text view and two buttons. Any other index handles a tap on a
 * timer row. A completed timer launches the adapter's intent for it, unless the second timer is
 * present and running, in which case a toast is shown instead. A timer that is not yet completed
 * only shows a different toast.
 */
package renvozo.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.timers.ui.TimerListAdapter;
import app.timers.ui.TimerViewHolder;
import com.gallalor.appsshared.persistence.timer.Timer;
import com.gallalor.mobile.payload.BatchType;

public final class StartStopClickListener implements View.OnClickListener {
    public final int index;
    public final Object primary;
    public final Object secondary;
    public final Object owner;
    public final Object holder;

    public StartStopClickListener(Object primary, Object secondary, Object owner, Object holder, int index) {
        this.index = index;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                View layout = (RelativeLayout) primary;
                View text = (TextView) secondary;
                View firstButton = (Button) owner;
                View secondButton = (Button) holder;
                // GONE rather than INVISIBLE, so the four views also stop taking up layout space.
                layout.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                return;
            }
            default: {
                Timer timer = (Timer) primary;
                Timer activeTimer = (Timer) secondary;
                TimerListAdapter adapter = (TimerListAdapter) owner;
                TimerViewHolder viewHolder = (TimerViewHolder) holder;
                boolean expired = timer.isCompleted();
                Activity hostActivity = adapter.activity;
                if (expired) {
                    // A null active timer counts as not running, so the launch goes ahead.
                    if (activeTimer != null && activeTimer.running) {
                        Toast.makeText(hostActivity, viewHolder.itemView.getContext().getString(2132017227), 0).show();
                    } else {
                        String type = BatchType.test.toString();
                        // The adapter's single intent is reused, so each tap overwrites the type
                        // and active_timer extras set by an earlier tap.
                        Intent intent = adapter.intent;
                        intent.putExtra("type", type);
                        // The type is always the test batch type name; only the timer id varies
                        // between rows.
                        intent.putExtra("active_timer", timer.id);
                        hostActivity.startActivity(intent);
                        // After the launch, the row's countdown is cancelled if it has one; a null
                        // countdown is skipped.
                        CountDownTimer countDown = viewHolder.expiryTimer;
                        if (countDown != null) {
                            countDown.cancel();
                        }
                    }
                } else {
                    // This toast uses the resource-id overload of makeText, while the one above
                    // resolves its string through the row's context first.
                    Toast.makeText(hostActivity, 2132017564, 0).show();
                }
                return;
            }
        }
    }
}
