package com.gallalor.appsshared.persistence.timer;

import transaction.Transactional;

import core.TimerType;

import mapping.TimerMapper;

import data.TimerEvent;
import app.measurement.TimerEventSyncable;

import service.TimerBuffer;
import app.timer.TimerConfig;
import app.timer.TimerIdle;
import app.timer.TimerService;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;

import kotlin.Pair;

import flow.BlockFlow;

import observe.ObservableFlow;

/**
 * Builds Timer values from stored timer events, using config for the default durations.
 */
public final class TimerServiceImpl implements TimerService {
    public final TimerConfig config;
    public final TimerEventSyncable db;

    public TimerServiceImpl(TimerConfig config, TimerEventQueries db) {
        this.config = config;
        this.db = db;
    }

    public final ObservableFlow didChangeRunningTimers() {
        TimerServiceImpl$didChangeRunningTimers$1 block = new TimerServiceImpl$didChangeRunningTimers$1(this, null);
        BlockFlow flow = new BlockFlow(block);
        return new ObservableFlow(flow);
    }

    public final Timer getActiveTimer() {
        // Null when no single timer is running.
        TimerEvent event = (TimerEvent) ((TimerEventQueries) db).selectRunningSingleTimer()
                .executeAsOneOrNull();
        return event != null ? TimerMapper.toTimer(event, this) : null;
    }

    public final Timer getTimerById(long id) {
        TimerEvent event = (TimerEvent) ((TimerEventQueries) db).selectById(id)
                .executeAsOneOrNull();
        return event != null ? TimerMapper.toTimer(event, this) : null;
    }

    /**
     * Marks the event as cancelled instead of removing the row.
     */
    public final void deleteTimer(long id) {
        ((TimerEventQueries) db).setCancelled(id);
    }

    public final Timer startTimer(TimerType type, Long originID) {
        boolean idle = type instanceof TimerIdle;
        Pair pair;
        // Idle timers get a zero first phase, so only the measurement span applies.
        if (idle) {
            pair = new Pair<>(new Time(0), config.measurementTime);
        } else if (type instanceof TimerBuffer) {
            pair = new Pair<>(config.bufferWaitingTime, config.bufferApplicationTime);
        } else {
            // Any other type gets incubation, then measurement.
            pair = new Pair<>(config.incubationTime, config.measurementTime);
        }
        Time timer1 = (Time) pair.getFirst();
        Time timer2 = (Time) pair.getSecond();
        TimerServiceImpl$startTimer$event$1 block =
                new TimerServiceImpl$startTimer$event$1(this, type, timer1, timer2, originID);
        // The event is created inside a transaction, and that stored event is mapped back to a
        // Timer.
        return TimerMapper.toTimer((TimerEvent) ((Transactional) db).transactionWithResult(false, block), this);
    }
}
