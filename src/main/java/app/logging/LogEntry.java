/*
 * Records the log tree that a QueueLogger attached when it created this entry.
 */
package app.logging;

import loghelpers.LogTree;

public final class LogEntry {
    public LogTree source;
}
