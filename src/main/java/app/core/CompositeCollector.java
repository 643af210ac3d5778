/*
 * Fans one log event out to every registered collector; the constructor registers a
 * TransportCollector only when enableFirelog is set.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import logging.LogEvent;

public final class CompositeCollector implements Collector {
  public final ArrayList collectors;

  public CompositeCollector(Context context, MlKitLoggingOptions loggingOptions) {
    collectors = new ArrayList();
    if (loggingOptions.enableFirelog) {
      collectors.add(new TransportCollector(context, loggingOptions));
    }
  }

  @Override
  public final void collect(LogEvent logState) {
    // With enableFirelog off the list is empty and collect does nothing; an exception from one
    // collector skips those after it.
    Iterator it = collectors.iterator();
    while (it.hasNext()) {
      ((Collector) it.next()).collect(logState);
    }
  }
}
