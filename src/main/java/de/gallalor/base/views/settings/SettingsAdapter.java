/*
 * Backs a RecyclerView of settings buttons. Each item is an integer string resource id that
 * becomes the button's text, and the same id goes to SettingsItemClickListener as the click's key.
 * onCreateViewHolder inflates one row and binds its button, onBindViewHolder sets the text and
 * listener, and getItemId reuses the resource id as the stable id. resetApp launches a reset task
 * in a new coroutine scope on the IO dispatcher.
 */
package de.gallalor.base.views.settings;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.util.Checks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.settings2.SettingsItemClickListener;
import app.settings2.SettingsViewHolder;

import de.gallalor.shared.service.AndroidAppState;

import de.gallalor.base.databinding.SettingsItemBinding;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import androidx.viewbinding.ViewBindings;

public abstract class SettingsAdapter extends RecyclerView.Adapter {

    /**
     * Must hold Number values, or the casts in getItemId and onBindViewHolder throw; the
     * constructor stores the given list itself.
     */
    public final List items;

    public final Activity activity;

    public final AndroidAppState appState;

    public SettingsAdapter(ArrayList arrayList, Activity activity, AndroidAppState androidAppState) {
        Checks.checkNotNullParameter("items", arrayList);
        Checks.checkNotNullParameter("activity", activity);
        Checks.checkNotNullParameter("appState", androidAppState);
        this.items = arrayList;
        this.activity = activity;
        this.appState = androidAppState;
    }

    public static void resetApp(SettingsAdapter adapter) {
        Checks.checkNotNullParameter("this$0", adapter);
        // A new scope on Dispatchers.IO is created for each call, and the reset task runs there
        // with the given adapter.
        CoroutineLauncher.launch(CoroutineScopes.create(Dispatchers.getIO()), null, null, new SettingsAdapter$resetApp$1$1(adapter, null), 3);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        List list = this.items;
        // Positions at or beyond the end give 0 instead of throwing; for example, with 3 items, i
        // = 5 returns 0, while i = 1 returns the second item's id.
        if (list.size() > i) {
            return (long) ((Number) list.get(i)).intValue();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SettingsViewHolder holder = (SettingsViewHolder) viewHolder;
        Checks.checkNotNullParameter("holder", holder);
        SettingsItemBinding binding = holder.binding;
        int intValue = ((Number) this.items.get(i)).intValue();
        // The listener is built from the holder's adapter, which is the adapter that created the
        // holder in onCreateViewHolder.
        SettingsAdapter adapter = holder.host;
        binding.button.setText(adapter.activity.getString(intValue));
        binding.button.setOnClickListener(new SettingsItemClickListener(adapter, intValue));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkNotNullParameter("parent", viewGroup);
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(2131558634, viewGroup, false);
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.button);
        // A missing button throws NullPointerException with the id's full resource name, instead
        // of returning a holder without a button.
        if (button != null) {
            SettingsItemBinding bufferbind = new SettingsItemBinding((RelativeLayout) view, button);
            return new SettingsViewHolder(this, bufferbind);
        } else {
            String missingId = view.getResources().getResourceName(R.id.button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
