/*
 * Declares the single callback through which a log event is handed to a sink.
 */
package app.core;

import logging.LogEvent;

public interface Collector {
  public void collect(LogEvent logState);
}
