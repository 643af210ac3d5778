/*
 * Supplies a LogEvent on demand through a single no-argument call.
 */
package app.core;

import logging.LogEvent;

public interface Provider2 {
  public LogEvent provide();
}
