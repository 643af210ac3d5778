package app.core;

/**
 * The kind of a timer: the single test timer (TimerRunning), the instant timer (TimerIdle), the
 * buffer timer (app.timer.TimerEvent) or a named multi-timer (NamedInfo). Callers also name it
 * TimerState and TimerType.
 */
public abstract class TimerStateBase {
}
