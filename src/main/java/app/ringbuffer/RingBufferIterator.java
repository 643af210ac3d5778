/*
 * Walks a RingBuffer from head, wrapping at the array end, and yields each stored element once in
 * insertion order. It counts elements down instead of comparing indexes, and it refuses removal.
 */
package app.ringbuffer;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.c_2;

public final class RingBufferIterator implements Iterator<Object>, i7.a_2 {

    public final RingBuffer buffer;
    public final int lastIndex;
    public int remaining;
    public int nextIndex;

    public RingBufferIterator(RingBuffer ringBuffer) {
        this.buffer = ringBuffer;
        // Number of stored elements: the whole array when full, else the distance from head to
        // tail, wrapping around. With 8 slots, head 6 and tail 2 this gives 8 + 2 - 6 = 4, read
        // from indices 6, 7, 0 and 1.
        int size = ringBuffer.full 
                ? ringBuffer.elements.length 
                : ringBuffer.tail >= ringBuffer.head 
                        ? ringBuffer.tail - ringBuffer.head 
                        : (ringBuffer.elements.length + ringBuffer.tail) - ringBuffer.head;
        this.remaining = size;
        this.nextIndex = ringBuffer.head;
        // Fixed at construction, so the wrap point reflects the array size at that moment.
        this.lastIndex = c_2.t0(ringBuffer.elements);
    }

    @Override
    public final boolean hasNext() {
        return this.remaining > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object[] objArr = this.buffer.elements;
        int i = this.nextIndex;
        Object obj = objArr[i];
        // The count, not the index, ends the walk, since a full buffer starts and ends at the same
        // index.
        this.remaining--;
        int i2 = i + 1;
        this.nextIndex = i2;
        if (i2 > this.lastIndex) {
            this.nextIndex = 0;
        }
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
