/*
 * Queued event that carries a failure for StateSubjectObserver; the error is checked before it is
 * stored.
 */
package app.state;

import app.util.Checks;

public final class ErrorEvent extends SubjectEvent {
    public final Throwable error;

    public ErrorEvent(Throwable error) {
        super();
        Checks.checkNotNull("error", error);
        this.error = error;
    }
}
