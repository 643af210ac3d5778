package de.gallalor.base.views.result;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.measurement.History;

import portal.views.InformationAdapter;

import app.support.Dispatchers;

import app.unit.KotlinUnit;

import app.flow.FlowCollector;

import app.mainthread.MainDispatcher;

import app.scheduling.DispatcherContext;

import app.continuation.Continuation;

/**
 * Receives History values and, for each value that is not null, updates the result item on the
 * main thread.
 */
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
        // A null emission is ignored and only completes the collection step.
        if (history != null) {
            // This default dispatcher value is not used; the work is launched on the main
            // dispatcher.
            DispatcherContext defaultDispatcher = Dispatchers.DEFAULT;
            CoroutineLauncher.launch(CoroutineScopes.scopeFor(MainDispatcher.INSTANCE), null, null, new ExpandableResultActivity$setData$1$2$1$1$1(history, binding, position, resultItem, null), 3);
        }

        // Emit never suspends, because the update is started as a separate coroutine.
        return KotlinUnit.INSTANCE;
    }
}
