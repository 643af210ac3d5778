/*
 * Abstract state; StateSubjectObserver completes new subscribers at once while any subclass of it
 * holds.
 */
package app.state;

public abstract class ActiveState extends SubjectState {
}
