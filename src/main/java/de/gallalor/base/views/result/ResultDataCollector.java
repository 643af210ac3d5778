/*
 * Collects History values from a coroutine flow. For each non-null value, it posts work to the
 * main thread that fills the result entry at the stored position through
 * ExpandableResultSetDataEntryCoroutine. Null values are dropped, and emit returns Unit without
 * waiting for the posted work.
 */
package de.gallalor.base.views.result;

import android.os.Handler;
import android.os.Looper;

import app.measurement.History;

import portal.views.InformationAdapter;


import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;



import kotlin.coroutines.Continuation;

public final class ResultDataCollector implements FlowCollector {

    public final ExpandableResultActivity binding;

    public final int position;

    public final InformationAdapter resultItem;

    public ResultDataCollector(ExpandableResultActivity expandableResultActivity, int i, InformationAdapter informationAdapter) {
        this.binding = expandableResultActivity;
        this.position = i;
        this.resultItem = informationAdapter;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        History history = (History) obj;
        if (history != null) {
            // A new Handler on the main looper runs the UI update on the main thread, whatever
            // thread the flow emits on.
            new Handler(Looper.getMainLooper()).post(() -> new ExpandableResultSetDataEntryCoroutine(history, binding, position, resultItem).invoke());
        }

        return Unit.INSTANCE;
    }
}
