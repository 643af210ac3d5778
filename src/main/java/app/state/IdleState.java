/*
 * Shared singleton state; while it holds, values reach observers and errors are accepted.
 */
package app.state;

public final class IdleState extends SubjectState {
    public static final IdleState INSTANCE = new IdleState();
}
