package app.state;

import app.observer.SubjectObserver;
import app.util.Checks;

/**
 * Queued to remove an observer from the list. The observer must be non-null.
 */
public final class UnsubscribeEvent extends SubjectEvent {
    public final SubjectObserver observer;

    public UnsubscribeEvent(SubjectObserver observer) {
        super();
        Checks.checkNotNull("observer", observer);
        this.observer = observer;
    }
}
