package app.state;

import app.observer.SubjectObserver;

/**
 * Unlike UnsubscribeEvent, the observer is not checked for null here.
 */
public final class SubscribeEvent extends SubjectEvent {
    public final SubjectObserver observer;

    public SubscribeEvent(SubjectObserver observer) {
        this.observer = observer;
    }
}
