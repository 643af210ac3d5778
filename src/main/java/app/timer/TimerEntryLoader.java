package app.timer;

import app.channels.ResultSink;
import app.collections.CollectionUtils;
import app.loader.InitialEmitter;
import app.mapping.TimerMapper;
import app.model.TimerRecord;

import com.gallalor.appsshared.persistence.databaseservice.persistence.TimerEventQueries;
import com.gallalor.appsshared.persistence.timer.TimerServiceImpl;

import java.util.ArrayList;

/**
 * Emits the current timer entries once as the initial state of the result stream.
 */
public final class TimerEntryLoader implements InitialEmitter {

  public final ResultSink resultChannel;
  public final TimerServiceImpl timerStore;

  public TimerEntryLoader(
    final kotlinx.coroutines.channels.a_2 resultChannel,
    final TimerServiceImpl timerStore)
  {
    this.resultChannel = resultChannel;
    this.timerStore = timerStore;
  }

  @Override
  public final void emitInitial()
  {
    TimerServiceImpl timerStore = this.timerStore;
    // selectAll reads every stored timer record synchronously on the calling thread.
    Iterable<TimerRecord> entries =
      (Iterable<TimerRecord>) (Iterable) ((TimerEventQueries) timerStore.queries).selectAll().executeAsList();
    // Capacity follows the number of entries when the size is known, otherwise 10.
    ArrayList<Object> list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(entries, 10));
    for (TimerRecord entry : entries) {
      list.add(TimerMapper.fromRecord(entry, timerStore));
    }
    // add initial state
    resultChannel.offer(list);
  }
}
