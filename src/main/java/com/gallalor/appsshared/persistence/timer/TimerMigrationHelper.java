/*
 * Holds a timer-event query object and a start and end in milliseconds. migrateSingleTimer
 * launches a coroutine in the default scope that passes this helper to
 * TimerMigrationHelperKt.migrateSingleTimer. The call returns at once without waiting for that
 * work, and the Context argument is not kept.
 */
package com.gallalor.appsshared.persistence.timer;

import app.core.CoroutineLauncher;
import app.core.CoroutineScopes;

import app.measurement.TimerEventSyncable;

import android.content.Context;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;

public final class TimerMigrationHelper {
    public final TimerEventSyncable newDatabase;
    public final long startMillis;
    public final long endMillis;

    public TimerMigrationHelper(Context context, TimerEventQueries newDb, long startMillis, long endMillis) {
        this.newDatabase = newDb;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public final void migrateSingleTimer() {
        CoroutineLauncher.launch(CoroutineScopes.defaultScope(), null, null,
                (scope, continuation) -> TimerMigrationHelperKt.migrateSingleTimer(this, continuation), 3);
    }
}
