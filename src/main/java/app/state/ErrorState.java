/*
 * Terminal state that holds the error later subscribers receive through onError.
 */
package app.state;

import app.util.Checks;

public final class ErrorState extends SubjectState {
    public final Throwable error;

    public ErrorState(Throwable error) {
        super();
        Checks.checkNotNull("error", error);
        this.error = error;
    }

    /**
     * Two ErrorStates are equal when Checks.areEqual accepts their errors, and identity
     * short-circuits the comparison.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState other = (ErrorState) obj;
        if (!Checks.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    /**
     * The hash comes from the error alone, which matches equals as far as areEqual agrees with the
     * error's own equals.
     */
    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(error=" + this.error + ")";
    }
}
