/*
 * Builds and runs the SQL for the TimerEvent table through an SQLDelight driver. The insert and
 * the two flag updates execute a statement and then call notifyQueries under the same numeric
 * identifier. The select methods only return Query objects, each handed one of the listener lists
 * below, the driver and a cursor mapper that turns result rows into TimerEvent or Long values. A
 * timer counts as running while its expired, cancelled and completed flags are all 0, and the type
 * column tells the single, instant, buffer and multi timers apart.
 */
package com.gallalor.appsshared.persistence.databaseservice.persistence;

import Z2.h_2;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import app.measurement.TimerEventSyncable;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.TransacterImpl;
import app.database.schema.DatabaseInstance;
import com.squareup.sqldelight.db.SqlDriver;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TimerEventQueries extends TransacterImpl implements TimerEventSyncable {
    public final DatabaseInstance database;
    public final SqlDriver driver;
    /**
     * Listener lists for the queries, grouped by statement; a CopyOnWriteArrayList lets a
     * notification walk a list while queries are added or removed from other threads.
     */
    public final CopyOnWriteArrayList<Query<?>> selectByIdQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> selectRunningSingleTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> selectRunningInstantTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> selectRunningBufferTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> selectRunningMultiTimersQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> runningCountQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> runningCountByNameQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<Query<?>> lastInsertRowIdQueries = new CopyOnWriteArrayList<>();

    /**
     * The driver is kept as the SqlDriver interface, but the insert, the updates and selectById
     * cast it back to AndroidSqliteDriver; the cast cannot fail because the constructor only
     * accepts that type.
     */
    public TimerEventQueries(DatabaseInstance database, AndroidSqliteDriver driver) {
        super(driver);
        this.database = database;
        this.driver = driver;
    }

    /**
     * Nothing is read here: the returned query carries the name and the mapper and runs only when
     * a caller executes it.
     */
    public final TimerEventCountRunningByNameQuery countRunningByName(String name) {
        return new TimerEventCountRunningByNameQuery(this, name, CountRunningByNameMapper.INSTANCE);
    }

    /**
     * The same identifier goes to execute and to notifyQueries; inside a transaction SQLDelight
     * holds that notification back until the transaction finishes, so listeners never see a
     * half-done change.
     */
    public final void insertItem(long startDate, long type, String name, long passiveDuration, long activeDuration, String additionalInformation, Long linkedTimer) {
        ((AndroidSqliteDriver) this.driver).execute(810046144, "INSERT INTO TimerEvent(start_date, type, name, passive_duration, active_duration, expired, cancelled, additional_information, completed, linked_timer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 10, (kotlin.jvm.functions.Function1) new InsertItemBinder(startDate, type, name, passiveDuration, activeDuration, additionalInformation, linkedTimer));
        notifyQueries(810046144, (kotlin.jvm.functions.Function0) new InsertItemNotifier(this));
    }

    /**
     * selectById needs its own Query subclass because its SQL binds an id; the cursor mapper wraps
     * the row mapper so each row becomes a TimerEvent.
     */
    public final Query<app.measurement.TimerEvent> selectById(long id) {
        TimerEventSelectByIdMapper mapper = TimerEventSelectByIdMapper.INSTANCE;
        return new TimerEventSelectByIdQuery(this, id, new SelectByIdCursorMapper(mapper));
    }

    /**
     * Buffer timers are stored as type 2, and a row is running only while all three end flags are
     * 0.
     */
    public final Query<app.measurement.TimerEvent> selectRunningBufferTimer() {
        RunningBufferTimerMapper mapper = RunningBufferTimerMapper.INSTANCE;
        return h_2.c(-1689981930, this.selectRunningBufferTimerQueries, this.driver, "TimerEvent.sq", "selectRunningBufferTimer", "SELECT * FROM TimerEvent WHERE type = 2 AND expired = 0 AND cancelled = 0 AND completed = 0", new RunningBufferTimerCursorMapper(mapper));
    }

    /**
     * Instant timers are stored as type 1.
     */
    public final Query<app.measurement.TimerEvent> selectRunningInstantTimer() {
        RunningInstantTimerMapper mapper = RunningInstantTimerMapper.INSTANCE;
        return h_2.c(918543059, this.selectRunningInstantTimerQueries, this.driver, "TimerEvent.sq", "selectRunningInstantTimer", "SELECT * FROM TimerEvent WHERE type = 1 AND expired = 0 AND cancelled = 0 AND completed = 0", new RunningInstantTimerCursorMapper(mapper));
    }

    /**
     * Multi timers are stored as type 3.
     */
    public final Query<app.measurement.TimerEvent> selectRunningMultiTimers() {
        RunningMultiTimersMapper mapper = RunningMultiTimersMapper.INSTANCE;
        return h_2.c(-896215656, this.selectRunningMultiTimersQueries, this.driver, "TimerEvent.sq", "selectRunningMultiTimers", "SELECT * FROM TimerEvent WHERE type = 3 AND expired = 0 AND cancelled = 0 AND completed = 0", new RunningMultiTimersCursorMapper(mapper));
    }

    /**
     * Single timers are stored as type 0.
     */
    public final Query<app.measurement.TimerEvent> selectRunningSingleTimer() {
        RunningSingleTimerMapper mapper = RunningSingleTimerMapper.INSTANCE;
        return h_2.c(1898234126, this.selectRunningSingleTimerQueries, this.driver, "TimerEvent.sq", "selectRunningSingleTimer", "SELECT * FROM TimerEvent WHERE type = 0 AND expired = 0 AND cancelled = 0 AND completed = 0", new RunningSingleTimerCursorMapper(mapper));
    }

    /**
     * index is matched against the id column, not a position; an id with no row updates nothing
     * and raises no SQL error.
     */
    public final void setCancelled(long index) {
        ((AndroidSqliteDriver) this.driver).execute(-1681130653, "UPDATE TimerEvent SET cancelled = 1 WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SetCancelledBinder(index));
        notifyQueries(-1681130653, (kotlin.jvm.functions.Function0) new SetCancelledNotifier(this));
    }

    /**
     * Setting completed to 1 is enough to drop the row from all four running selects, since each
     * requires completed = 0.
     */
    public final void setCompleted(long index) {
        ((AndroidSqliteDriver) this.driver).execute(734316637, "UPDATE TimerEvent SET completed = 1 WHERE id = ?", 1, (kotlin.jvm.functions.Function1) new SetCompletedBinder(index));
        notifyQueries(734316637, (kotlin.jvm.functions.Function0) new SetCompletedNotifier(this));
    }

    /**
     * SQLite's last_insert_rowid() gives the rowid of the latest insert on the same connection, so
     * it is meaningful right after insertItem on this driver and is 0 if that connection has
     * inserted nothing.
     */
    public final Query<Long> lastInsertRowId() {
        return h_2.c(1702828050, this.lastInsertRowIdQueries, this.driver, "TimerEvent.sq", "lastInsertRowId", "SELECT last_insert_rowid()", LastInsertRowIdMapper.INSTANCE);
    }

    /** The timer stored last, whatever its state. */
    public final Query<app.measurement.TimerEvent> selectLatest() {
        // This reuses selectByIdQueries instead of a list of its own, so it shares a listener list
        // with TimerEventSelectByIdQuery instances; on an empty table it yields no row.
        return h_2.c(-1140254651, this.selectByIdQueries, this.driver, "TimerEvent.sq", "selectLatest", "SELECT * FROM TimerEvent ORDER BY id DESC LIMIT 1", new SelectByIdCursorMapper(TimerEventSelectByIdMapper.INSTANCE));
    }
}
