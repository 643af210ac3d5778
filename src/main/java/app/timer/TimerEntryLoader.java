/*
 * Responds to change notifications from a database query by reading all running multi-timers
 * again, mapping each row to a timer object with TimerMapper, and offering the whole list to a
 * channel. Each notification produces a full fresh list, not a delta.
 */
package app.timer;

import app.measurement.TimerEvent;

import com.squareup.sqldelight.Query;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.SendChannel;

import mapping.TimerMapper;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl;

import java.util.ArrayList;

public final class TimerEntryLoader implements Query.Listener {

  public final SendChannel resultChannel;
  public final TimerServiceImpl timerStore;

  public TimerEntryLoader(
    final SendChannel resultChannel,
    final TimerServiceImpl timerStore)
  {
    this.resultChannel = resultChannel;
    this.timerStore = timerStore;
  }

  @Override
  public final void queryResultsChanged()
  {
    // The same store supplies both the database for the query and the context for the mapping
    // step.
    TimerServiceImpl timerStore = this.timerStore;
    // The running multi-timers are read again, synchronously on the calling thread.
    Iterable<TimerEvent> entries =
      ((TimerEventQueries) timerStore.db).selectRunningMultiTimers().executeAsList();
    // The list is presized from the result's size, or 10 when the iterable is not a collection.
    ArrayList<Object> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
    for (TimerEvent entry : entries) {
      list.add(TimerMapper.toTimer(entry, timerStore));
    }
    // add initial state
    resultChannel.offer(list);
  }
}
