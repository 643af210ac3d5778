package com.gallalor.appsshared.persistence.databaseservice.persistence;

import checks.Checks;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import app.measurement.TimerEventSyncable;
import queries.BaseQuery;
import queries.BaseTransacter;
import queries.SimpleQuery;
import app.database.schema.DatabaseInstance;
import sql.SqlDatabase;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Generated-style query holder for the TimerEvent table. Each list holds the live queries of one
 * select so writes can notify them.
 */
public final class TimerEventQueries extends BaseTransacter implements TimerEventSyncable {
    public final DatabaseInstance database;
    public final SqlDatabase driver;
    /**
     * Listener lists are copy-on-write so queries can register or unregister while a notification
     * walks the list.
     */
    public final CopyOnWriteArrayList selectByIdQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList selectRunningSingleTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList selectRunningInstantTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList selectRunningBufferTimerQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList selectRunningMultiTimersQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList runningCountQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList runningCountByNameQueries = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList lastInsertRowIdQueries = new CopyOnWriteArrayList<>();

    public TimerEventQueries(DatabaseInstance database, AndroidSqliteDriver driver) {
        super(driver);
        this.database = database;
        this.driver = driver;
    }

    public final TimerEventCountRunningByNameQuery countRunningByName(String name) {
        return new TimerEventCountRunningByNameQuery(this, name, TimerEventQueriesImpl$countRunningByName$1.INSTANCE);
    }

    /**
     * The insert lists ten columns. Expired, cancelled and completed are bound by the binder
     * rather than taken from the caller. linkedTimer may be null.
     */
    public final void insertItem(long startDate, long type, String name, long passiveDuration, long activeDuration, String additionalInformation, Long linkedTimer) {
        ((AndroidSqliteDriver) this.driver).execute(810046144, "INSERT INTO TimerEvent(start_date, type, name, passive_duration, active_duration, expired, cancelled, additional_information, completed, linked_timer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new TimerEventQueriesImpl$insertItem$1(startDate, type, name, passiveDuration, activeDuration, additionalInformation, linkedTimer));
        // Notifying after the write makes every registered select re-run and see the new row.
        // Dropping this leaves observers stale.
        notifyQueries(810046144, new TimerEventQueriesImpl$insertItem$2(this));
    }

    public final BaseQuery selectById(long id) {
        TimerEventQueriesImpl$selectById$2 mapper = TimerEventQueriesImpl$selectById$2.INSTANCE;
        return new TimerEventSelectByIdQuery(this, id, new TimerEventQueriesImpl$selectById$1(mapper));
    }

    public final SimpleQuery selectRunningBufferTimer() {
        TimerEventQueriesImpl$selectRunningBufferTimer$2 mapper = TimerEventQueriesImpl$selectRunningBufferTimer$2.INSTANCE;
        // Type 2 rows that are not expired, cancelled or completed count as running. The four
        // running selects differ only in the type value, 0 to 3.
        return Checks.createQuery(-1689981930, this.selectRunningBufferTimerQueries, this.driver, "TimerEvent.sq", "selectRunningBufferTimer", "SELECT * FROM TimerEvent WHERE type = 2 AND expired = 0 AND cancelled = 0 AND completed = 0", new TimerEventQueriesImpl$selectRunningBufferTimer$1(mapper));
    }

    public final SimpleQuery selectRunningInstantTimer() {
        TimerEventQueriesImpl$selectRunningInstantTimer$2 mapper = TimerEventQueriesImpl$selectRunningInstantTimer$2.INSTANCE;
        return Checks.createQuery(918543059, this.selectRunningInstantTimerQueries, this.driver, "TimerEvent.sq", "selectRunningInstantTimer", "SELECT * FROM TimerEvent WHERE type = 1 AND expired = 0 AND cancelled = 0 AND completed = 0", new TimerEventQueriesImpl$selectRunningInstantTimer$1(mapper));
    }

    public final SimpleQuery selectRunningMultiTimers() {
        TimerEventQueriesImpl$selectRunningMultiTimers$2 mapper = TimerEventQueriesImpl$selectRunningMultiTimers$2.INSTANCE;
        return Checks.createQuery(-896215656, this.selectRunningMultiTimersQueries, this.driver, "TimerEvent.sq", "selectRunningMultiTimers", "SELECT * FROM TimerEvent WHERE type = 3 AND expired = 0 AND cancelled = 0 AND completed = 0", new TimerEventQueriesImpl$selectRunningMultiTimers$1(mapper));
    }

    public final SimpleQuery selectRunningSingleTimer() {
        TimerEventQueriesImpl$selectRunningSingleTimer$2 mapper = TimerEventQueriesImpl$selectRunningSingleTimer$2.INSTANCE;
        return Checks.createQuery(1898234126, this.selectRunningSingleTimerQueries, this.driver, "TimerEvent.sq", "selectRunningSingleTimer", "SELECT * FROM TimerEvent WHERE type = 0 AND expired = 0 AND cancelled = 0 AND completed = 0", new TimerEventQueriesImpl$selectRunningSingleTimer$1(mapper));
    }

    /**
     * Only the cancelled flag changes, so the row drops out of every running select but stays in
     * the table. An unknown id updates nothing.
     */
    public final void setCancelled(long index) {
        ((AndroidSqliteDriver) this.driver).execute(-1681130653, "UPDATE TimerEvent SET cancelled = 1 WHERE id = ?", new TimerEventQueriesImpl$setCancelled$1(index));
        // The same identifier as the update ties the notification to this statement.
        notifyQueries(-1681130653, new TimerEventQueriesImpl$setCancelled$2(this));
    }

    public final void setCompleted(long index) {
        ((AndroidSqliteDriver) this.driver).execute(734316637, "UPDATE TimerEvent SET completed = 1 WHERE id = ?", new TimerEventQueriesImpl$setCompleted$1(index));
        notifyQueries(734316637, new TimerEventQueriesImpl$setCompleted$2(this));
    }

    public final BaseQuery lastInsertRowId() {
        // last_insert_rowid() is per connection, so it reflects the latest insert only when run on
        // the same connection as that insert.
        return Checks.createQuery(1702828050, this.lastInsertRowIdQueries, this.driver, "TimerEvent.sq", "lastInsertRowId", "SELECT last_insert_rowid()", TimerEventQueriesImpl$lastInsertRowId$1.INSTANCE);
    }
}
