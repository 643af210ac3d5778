/*
 * Backs a PowerSpinner dropdown of GraphTimeSelection items, each shown by its title string
 * resource. Rows copy the spinner's text style and padding so they match the closed spinner.
 * selectItem updates the spinner text and reports the old and new positions to the registered
 * listener. selectedIndex starts from the spinner's own index, is reset to -1 by setItems and then
 * follows each selection, with -1 meaning none.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import callback.SelectionCallback;

import com.gallalor.portal.recovery.RecoveryClickListener;

import com.skydoves.powerspinner.PowerSpinnerView;

import databinding.SpinnerItemBinding;

import de.gallalor.base.views.history.GraphTimeSelection;

import java.util.ArrayList;
import java.util.List;

import app.util.Checks;

import spinner.SpinnerInterface;
import spinner.SpinnerItemSelectedListener;

public final class TimeSelectionAdapter extends RecyclerView.Adapter implements SpinnerInterface {
    public final Context context;
    public final PowerSpinnerView spinnerView;
    public final ArrayList items;
    /**
     * Null until set; while null, selectItem skips the callback.
     */
    public SpinnerItemSelectedListener listener;
    /**
     * Index into items, or -1 when nothing is selected.
     */
    public int selectedIndex;

    public TimeSelectionAdapter(Context context, PowerSpinnerView powerSpinnerView) {
        this.context = context;
        this.selectedIndex = powerSpinnerView.selectedIndex;
        this.spinnerView = powerSpinnerView;
        this.items = new ArrayList();
    }

    @Override
    public void setOnItemSelectedListener(SpinnerItemSelectedListener itemSelectedListener) {
        this.listener = itemSelectedListener;
    }

    @Override
    public void setItems(List list) {
        // Replaces the list in place and clears the selection, since an old index may not fit the
        // new list; the spinner's text is not touched here.
        this.items.clear();
        this.items.addAll(list);
        this.selectedIndex = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public final void selectItem(int index) {
        // -1 is a no-op, so a cleared selection can be passed through; any other index must lie
        // within items or get throws.
        if (index == -1) {
            return;
        }
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        ArrayList items = this.items;
        String string = this.context.getString(((GraphTimeSelection) items.get(index)).titleRes);
        Checks.checkNotNullExpressionValue("getString(...)", string);
        this.spinnerView.notifyItemSelected(index, string);
        SpinnerItemSelectedListener listener = this.listener;
        if (listener != null) {
            // With no previous selection the callback gets -1 and null for the old item. Example:
            // first picking index 2 reports (-1, null, 2, item 2), and then picking 0 reports (2,
            // item 2, 0, item 0).
            GraphTimeSelection oldItem = oldIndex == -1 ? null : (GraphTimeSelection)items.get(oldIndex);
            Object newItem = items.get(index);
            // The listener's block is cast to SelectionCallback, so a listener holding any other
            // block type fails here with ClassCastException.
            SelectionCallback callback = (SelectionCallback)listener.block;
            callback.invoke(oldIndex, oldItem, index, newItem);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        ResultViewHolder holder = (ResultViewHolder)viewHolder;
        Checks.checkNotNullParameter("holder", holder);
        GraphTimeSelection timeSelection = (GraphTimeSelection)this.items.get(i2);;
        Checks.checkNotNullParameter("item", timeSelection);
        Checks.checkNotNullParameter("spinnerView", this.spinnerView);
        SpinnerItemBinding itemBinding = holder.binding;
        AppCompatTextView textView = (AppCompatTextView)itemBinding.itemText;
        // The title is resolved from the row's own context on every bind, so a recycled row always
        // shows its current item.
        textView.setText(textView.getContext().getString(timeSelection.titleRes));
        PowerSpinnerView powerSpinnerView = this.spinnerView;
        AppCompatTextView timeSelectionView = (AppCompatTextView)itemBinding.itemText;
        timeSelectionView.setTypeface(powerSpinnerView.getTypeface());
        timeSelectionView.setGravity(powerSpinnerView.getGravity());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getTextSize returning pixels, so the
        // size is not scaled a second time.
        timeSelectionView.setTextSize(0, powerSpinnerView.getTextSize());
        timeSelectionView.setTextColor(powerSpinnerView.getCurrentTextColor());
        AppCompatTextView binding = (AppCompatTextView)itemBinding.rootView;
        PowerSpinnerView spinner = this.spinnerView;
        binding.setPadding(spinner.getPaddingLeft(), spinner.getPaddingTop(), spinner.getPaddingRight(), spinner.getPaddingBottom());;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        Checks.checkNotNullParameter("parent", viewGroup);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        SpinnerItemBinding binding = SpinnerItemBinding.inflate(from, viewGroup);

        // The holder must exist before the click listener, because the listener is built from it
        // together with this adapter.
        ResultViewHolder holder = new ResultViewHolder(binding);

        ((AppCompatTextView) binding.rootView).setOnClickListener(new RecoveryClickListener(holder, 6, this));

        return holder;
    }
}
