/*
 * Queued request to add an observer; unlike UnsubscribeEvent, this constructor stores the observer
 * without a check.
 */
package app.state;

import com.badoo.reaktive.observable.ObservableObserver;

public final class SubscribeEvent extends SubjectEvent {
    public final ObservableObserver observer;

    public SubscribeEvent(ObservableObserver observer) {
        this.observer = observer;
    }
}
