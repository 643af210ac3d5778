/*
 * Abstract hooks with no behavior of their own: three boolean operations on a PendingFuture over
 * two listener nodes, two waiter nodes or two values, and two void operations on waiter nodes.
 */
package app.core;

import futures.ListenerNode;
import futures.PendingFuture;
import futures.WaiterNode;

public abstract class ComparatorCallbacks {
    public abstract boolean compareFirst(PendingFuture arena, ListenerNode beat1, ListenerNode beat2);

    public abstract boolean compareSecond(PendingFuture arena, WaiterNode unit1, WaiterNode unit2);

    public abstract boolean compareValues(PendingFuture arena, Object winner, Object loser);

    public abstract void assignOwner(WaiterNode unit, Thread thread);

    public abstract void swapEntries(WaiterNode unit1, WaiterNode unit2);
}
