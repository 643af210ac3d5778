/*
 * Implements Logger by appending one new LogEntry to the shared queue on each info or warning
 * call. Each entry carries only the logger's tree; the message text is not stored in the entry.
 */
package app.logging;

import java.util.Queue;

import logapi.Logger;

import loghelpers.LogTree;

public final class QueueLogger implements Logger {
    /**
     * Returned as-is by getName; it is assigned directly by whoever creates the logger.
     */
    public String name;
    public Queue<LogEntry> queue;
    public LogTree tree;

    @Override
    public final void logInfo(String message) {
        LogEntry entry = new LogEntry();
        // Time and thread name are read but not recorded in the entry.
        System.currentTimeMillis();
        entry.source = tree;
        Thread.currentThread().getName();
        // The queue must be assigned before any log call, or this dereference throws
        // NullPointerException.
        queue.add(entry);
    }

    @Override
    public final void logWarning(String message) {
        LogEntry entry = new LogEntry();
        System.currentTimeMillis();
        entry.source = tree;
        Thread.currentThread().getName();
        queue.add(entry);
    }

    @Override
    public final String getName() {
        return name;
    }
}
