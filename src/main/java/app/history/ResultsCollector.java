/*
 * Receives each new result list from a flow, hands it to the activity's history adapter and
 * switches between the list and an empty-state view. Because this runs on every emission, what is
 * shown tracks the latest list. The activity's adapter must be set before the first emission or
 * collection fails.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.Continuation;

import de.gallalor.base.views.history.HistoryActivity;
import de.gallalor.base.views.history.HistoryAdapter;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.List;

import app.util.Checks;

import kotlin.Unit;

public final class ResultsCollector implements FlowCollector {
    public final HistoryActivity fragment;
    public final TextView emptyView;
    public final RecyclerView recyclerView;

    public ResultsCollector(HistoryActivity historyActivity, TextView textView, RecyclerView recyclerView) {
        this.fragment = historyActivity;
        this.emptyView = textView;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object emit(Object list, Continuation continuation) {
        List e = (List) list;
        HistoryAdapter historyAdapter = this.fragment.adapter;
        // An unset adapter throws here instead of the list being silently dropped.
        if (historyAdapter == null) {
            Checks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Checks.checkNotNullParameter("newResults", e);
        historyAdapter.items = e;
        // Full refresh with no diffing, so each emission rebinds every visible row.
        historyAdapter.notifyDataSetChanged();
        // Exactly one of the two views stays visible: an empty list shows the text view, any other
        // list shows the RecyclerView.
        if (e.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
