/*
 * Serializes calls to consume across threads. dispatch either consumes an element at once or parks
 * it in a ring buffer, and an atomic count of pending items decides which thread drains the
 * buffer. The buffer is touched only while holding its monitor, and consume runs outside the lock.
 */
package app.queue;

import app.bridge.CounterHolder;
import app.ringbuffer.RingBuffer;
import app.ringbuffer.RingBufferIterable;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;

public abstract class QueueDrainer {
    public final RingBufferIterable queue;
    public final CounterHolder drainCounter;

    public QueueDrainer(RingBufferIterable queue) {
        this.queue = queue;
        drainCounter = new CounterHolder();
    }

    // The counter holds the number of pending items; whoever raises it from zero drains the queue.
    public final void dispatch(Object element) {
        if ((((AtomicInteger) drainCounter.value)).compareAndSet(0, 1)) {
            consume(element);

            if (((AtomicInteger) drainCounter.value).addAndGet(-1) == 0) {
                return;
            }
        } else {
            synchronized (queue) {
                ((RingBuffer) queue).add(element);
            }

            // A result of 1 means the draining thread left between the failed compareAndSet and
            // this increment, so this thread drains its own item. Example: A consumes with the
            // count at 1, then B enqueues, raises the count to 2 and returns. A then drops the
            // count to 1 and drains B's item.
            if (((AtomicInteger) drainCounter.value).addAndGet(1) > 1) {
                return;
            }
        }
        drainLoop();
    }

    public abstract void consume(Object input);

    public final void drainLoop() {
        int consumed = 1;

        while (true) {
            Object item = null;
            boolean isEmpty = false;

            synchronized (queue) {
                final RingBufferIterable buffer = queue;
                final RingBuffer rb = ((RingBuffer) buffer);

                if (rb.head == rb.tail && !rb.full) {
                    isEmpty = true;
                }
                if (!isEmpty) {
                    final Object[] elements = rb.elements;
                    final int top = rb.head;
                    item = elements[top];
                    // Clearing the slot drops the buffer's reference. head wraps to 0 once it
                    // passes the last index.
                    elements[top] = null;
                    if (top != rb.tail || rb.full) {
                        rb.head = top + 1;
                        rb.full = false;
                        if (rb.head > ArraysKt.getLastIndex(elements)) {
                            rb.head = 0;
                        }
                    }
                }
            }
            if (isEmpty) {
                // The count is reduced only on an empty pass, and the remainder becomes the next
                // amount to subtract. With the count at 2 on the first empty pass, the count drops
                // to 1; the next empty pass subtracts that 1 and exits.
                consumed = ((AtomicInteger) drainCounter.value).addAndGet(-consumed);
                if (consumed == 0) {
                    break;
                }
            } else {
                consume(item);
            }
        }
    }
}
