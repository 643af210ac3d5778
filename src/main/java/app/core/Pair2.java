/*
 * Mutable pair of untyped public slots, first and second, both null until assigned.
 */
package app.core;

public final class Pair2 {
    public Object first;
    public Object second;
}
