/*
 * Lock-based AtomicUpdater: each compare-and-set locks the holder, compares the field by reference
 * identity, and writes the update only on a match, returning whether it wrote. The lazy setters
 * write the plain fields without taking a lock.
 */
package app.support;

import app.core.AtomicUpdater;

import app.queue.Holder;
import app.queue.Node;
import app.queue.Waiter;

public final class AtomicFieldUpdaterImpl extends AtomicUpdater {
    public AtomicFieldUpdaterImpl() {
    }

    @Override // AtomicUpdater
    public boolean compareAndSetWaiter(Holder holder, Waiter expect, Waiter update) {
        // Atomic only against other code that also synchronizes on the same holder; equal but
        // distinct objects do not match.
        synchronized (holder) {
            if (holder.waiter != expect) {
                return false;
            }
            holder.waiter = update;
            return true;
        }
    }

    @Override // AtomicUpdater
    public boolean compareAndSetNode(Holder holder, Node expect, Node update) {
        synchronized (holder) {
            if (holder.node != expect) {
                return false;
            }
            holder.node = update;
            return true;
        }
    }

    @Override // AtomicUpdater
    public boolean compareAndSetValue(Holder holder, Object expect, Object update) {
        synchronized (holder) {
            if (holder.value != expect) {
                return false;
            }
            holder.value = update;
            return true;
        }
    }

    @Override // AtomicUpdater
    public void lazySetThread(Waiter waiter, Thread newValue) {
        waiter.thread = newValue;
    }

    @Override // AtomicUpdater
    public void lazySetNext(Waiter waiter, Waiter newValue) {
        waiter.next = newValue;
    }

    /**
     * The variant argument is ignored, so this builds the same updater as the no-argument
     * constructor.
     */
    public AtomicFieldUpdaterImpl(int variant) {
    }
}
