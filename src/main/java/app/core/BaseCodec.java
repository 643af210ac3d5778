/*
 * Abstract AbstractItem that is also a HistoryItem, with a zero default flag.
 */
package app.core;

public abstract class BaseCodec extends AbstractItem implements HistoryItem {
    public static final int DEFAULT_FLAG = 0;
}
