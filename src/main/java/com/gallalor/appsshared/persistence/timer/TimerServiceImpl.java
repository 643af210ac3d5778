/*
 * Turns rows from the timer-event query object into Timer values. It starts new timers by choosing
 * a pair of durations from the config according to the requested state. Lookups return null when
 * no row matches. Deletion marks the row cancelled rather than removing it. Starting runs the
 * insert in a transaction and maps the row it returns, so the caller receives the stored timer.
 */
package com.gallalor.appsshared.persistence.timer;

import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.Transacter;

import app.core.TimerStateBase;

import mapping.TimerMapper;

import app.measurement.TimerEvent;

import app.timer.TimerConfig;
import app.timer.TimerIdle;
import app.timer.TimerService;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import kotlinx.coroutines.flow.Flow;

public final class TimerServiceImpl implements TimerService {
    public final TimerConfig config;
    public final TimerEventQueries db;

    public TimerServiceImpl(TimerConfig config, TimerEventQueries db) {
        this.config = config;
        this.db = db;
    }

    @Override
    public final Flow<List<Timer>> didChangeRunningTimers() {
        return TimerServiceImplKt.didChangeRunningTimersFlow(this);
    }

    @Override
    public final Timer getActiveTimer() {
        TimerEvent event = (TimerEvent) ((TimerEventQueries) db).selectRunningSingleTimer()
                .executeAsOneOrNull();
        return event != null ? TimerMapper.toTimer(event, this) : null;
    }

    @Override
    public final Timer getTimerById(long id) {
        TimerEvent event = (TimerEvent) ((TimerEventQueries) db).selectById(id)
                .executeAsOneOrNull();
        return event != null ? TimerMapper.toTimer(event, this) : null;
    }

    @Override
    public final void deleteTimer(long id) {
        ((TimerEventQueries) db).setCancelled(id);
    }

    @Override
    public final Timer startTimer(TimerStateBase type, Long originID) {
        // The first duration of the chosen pair is zero for an idle start. A timer-event state
        // pairs buffer waiting with buffer application time. Any other state falls through to
        // incubation followed by measurement time.
        boolean idle = type instanceof TimerIdle;
        Pair pair;
        if (idle) {
            pair = new Pair<>(new Time(0), config.measurementTime);
        } else if (type instanceof app.timer.TimerEvent) {
            pair = new Pair<>(config.bufferWaitingTime, config.bufferApplicationTime);
        } else {
            pair = new Pair<>(config.incubationTime, config.measurementTime);
        }
        Time timer1 = (Time) pair.getFirst();
        Time timer2 = (Time) pair.getSecond();
        TimerStartEventLambda block =
                new TimerStartEventLambda(this, type, timer1, timer2, originID);
        // The transaction yields the inserted row as an Object; it is cast to the row type and
        // mapped with this service.
        return TimerMapper.toTimer((TimerEvent) ((Transacter) db).transactionWithResult(false, block), this);
    }

    /** Marks the timer as done, so that it no longer runs. */
    @Override
    public final void setCompleted(long id) {
        ((TimerEventQueries) db).setCompleted(id);
    }

    @Override
    public final List<Timer> runningMultiTimers() {
        List<Timer> timers = new ArrayList<>();
        // Maps each running row in the order the query returns them; an empty result gives an
        // empty list, never null.
        for (TimerEvent event : ((TimerEventQueries) db).selectRunningMultiTimers().executeAsList()) {
            timers.add(TimerMapper.toTimer(event, this));
        }
        return timers;
    }

    @Override
    public final Query<Long> countRunningByName(String name) {
        // Returns the query unexecuted, so the caller decides whether to run it once or observe
        // it.
        return db.countRunningByName(name);
    }
}
