package app.state;

/**
 * The state of a subject: IdleState, ActiveState or ErrorState. No file held it; its subclasses and
 * StateSubjectObserver call none of its members, so it has none.
 */
public abstract class SubjectState {
}
