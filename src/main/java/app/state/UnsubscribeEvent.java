/*
 * Queued request that StateSubjectObserver handles by removing the observer from the subject's
 * list; the observer is checked before it is stored.
 */
package app.state;

import com.badoo.reaktive.observable.ObservableObserver;
import app.util.Checks;

public final class UnsubscribeEvent extends SubjectEvent {
    public final ObservableObserver observer;

    public UnsubscribeEvent(ObservableObserver observer) {
        super();
        Checks.checkNotNull("observer", observer);
        this.observer = observer;
    }
}
