/*
 * Mutable integer holder whose single public value field callers read and write directly.
 */
package animation.util;

public final class Counter {
    public int value;
}
