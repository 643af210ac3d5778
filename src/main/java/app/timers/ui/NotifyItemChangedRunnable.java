package app.timers.ui;

/**
 * Posted to the main looper by TimerListAdapter.setItemSelected so adapter notifications run on
 * the UI thread.
 */
public final class NotifyItemChangedRunnable implements Runnable {
    public final boolean update;
    public final TimerListAdapter binding;
    public final int responseCode;

    public NotifyItemChangedRunnable(int i, TimerListAdapter timerListAdapter, boolean z) {
        this.update = z;
        binding = timerListAdapter;
        this.responseCode = i;
    }

    // Refreshes only the changed row while another row is still selected, otherwise the whole list.
    @Override // java.lang.Runnable
    public final void run() {
        TimerListAdapter binding = this.binding;
        if (this.update) {
            binding.notifyItemChanged(this.responseCode);
        } else {
            binding.notifyDataSetChanged();
        }
    }
}
