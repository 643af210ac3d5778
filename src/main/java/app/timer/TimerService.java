/*
 * Declares the timer operations the app relies on. Callers read timers by id or as lists, start,
 * complete or delete them, and can follow the running multi-timers as a Flow or count running
 * timers by name through an SQLDelight Query.
 */
package app.timer;

import app.core.TimerStateBase;

import com.gallalor.appsshared.persistence.timer.Timer;

import com.squareup.sqldelight.Query;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The app's timers (the TimerEvent table); TimerServiceImpl keeps them in the database.
 */
public interface TimerService {
    /** The running multi-timers, again after every change of them. */
    Flow<List<Timer>> didChangeRunningTimers();

    /** The running single test timer, or null. */
    Timer getActiveTimer();

    Timer getTimerById(long id);

    /** Cancels the timer. */
    void deleteTimer(long id);

    /** Starts a timer of this kind, ending a running one of the same kind first. */
    Timer startTimer(TimerStateBase type, Long originID);

    void setCompleted(long id);

    List<Timer> runningMultiTimers();

    /** How many running timers carry this name. */
    Query<Long> countRunningByName(String name);
}
