/*
 * Drains a subject's queued items one at a time, keeps its observer list and moves its state
 * through the holder. Subscribe, unsubscribe and error requests arrive as SubjectEvent objects.
 * Any other item is a value. The state decides each outcome. IdleState lets values and the first
 * error through. An ErrorState replays its error to late subscribers. An ActiveState completes
 * them. Because every change to the list and the state goes through consume, the order of items in
 * the ring buffer sets the order observers see.
 */
package app.state;

import app.holder.PreferenceHolder;
import app.observer.SubjectObserver;
import app.queue.QueueDrainer;
import app.ringbuffer.RingBuffer;
import app.subject.BaseSubject;
import app.util.Checks;
import com.badoo.reaktive.subject.DefaultSubject$onSerializedSubscribe$$inlined$Disposable$1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class StateSubjectObserver extends QueueDrainer {
    public final BaseSubject state;

    public StateSubjectObserver(RingBuffer ringBuffer, BaseSubject subject) {
        super(ringBuffer);
        this.state = subject;
    }

    /**
     * Handles queued subscribe, unsubscribe and error events; any other item is a value
     * that is passed on to the observers while the subject is still running.
     */
    @Override // app.queue.QueueDrainer
    public final void consume(Object obj) {
        BaseSubject subject = this.state;
        // Calling getClass makes a null state fail here with a NullPointerException, before any
        // field is read.
        subject.getClass();
        boolean isEvent = obj instanceof SubjectEvent;
        PreferenceHolder preferenceHolder = subject.stateHolder;
        ArrayList arrayList = subject.observers;
        if (isEvent) {
            SubjectEvent event = (SubjectEvent) obj;
            if (event instanceof SubscribeEvent) {
                Object observer = ((SubscribeEvent) event).observer;
                DefaultSubject$onSerializedSubscribe$$inlined$Disposable$1 disposable = new DefaultSubject$onSerializedSubscribe$$inlined$Disposable$1(subject, (SubjectObserver) observer);
                ((SubjectObserver) observer).onSubscribe(disposable);
                // When disposable.get() returns true after onSubscribe, the observer is neither
                // notified nor added, so a subscriber can refuse within onSubscribe.
                if (!disposable.get()) {
                    SubjectState currentState = (SubjectState) preferenceHolder.getValue();
                    // A late subscriber gets the terminal outcome straight away and never enters
                    // the list, so it receives no values.
                    if (currentState instanceof ActiveState) {
                        ((SubjectObserver) observer).onComplete();
                        return;
                    } else if (currentState instanceof ErrorState) {
                        ((SubjectObserver) observer).onError(((ErrorState) currentState).error);
                        return;
                    } else if (!(currentState instanceof IdleState)) {
                        arrayList.add((SubjectObserver) observer);
                        return;
                    } else {
                        arrayList.add((SubjectObserver) observer);
                        return;
                    }
                } else {
                    return;
                }
            } else if (event instanceof UnsubscribeEvent) {
                Object observer = ((UnsubscribeEvent) event).observer;
                arrayList.remove((SubjectObserver) observer);
                Checks.checkNotNull("observer", (SubjectObserver) observer);
                return;
            } else if (event instanceof ErrorEvent) {
                Throwable error = ((ErrorEvent) event).error;
                SubjectState currentState = (SubjectState) preferenceHolder.getValue();
                Checks.checkNotNull("<this>", currentState);
                // Only the first error is kept: once the state has left IdleState, later
                // ErrorEvents are dropped without notifying anyone.
                if (currentState instanceof IdleState) {
                    ((AtomicReference) preferenceHolder.reference).set(new ErrorState(error));
                    Iterator<SubjectObserver> it = ((ArrayList) arrayList).iterator();
                    while (it.hasNext()) {
                        it.next().onError(error);
                    }
                    return;
                }
                return;
            } else {
                // Any other SubjectEvent subtype is ignored.
                return;
            }
        }
        SubjectState currentState = (SubjectState) preferenceHolder.getValue();
        Checks.checkNotNull("<this>", currentState);
        // Values are forwarded only while idle; after an error or under an ActiveState they are
        // discarded.
        if (currentState instanceof IdleState) {
            Iterator<SubjectObserver> it2 = ((ArrayList) arrayList).iterator();
            while (it2.hasNext()) {
                it2.next().onNext(obj);
            }
        }
    }
}
