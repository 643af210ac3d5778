/*
 * Growable circular buffer. Elements are written at tail and read from head by RingBufferIterator,
 * and a full array is doubled before the next write, so add never overwrites a stored element.
 */
package app.ringbuffer;

import java.util.Iterator;

import kotlin.collections.c_2;

public final class RingBuffer implements RingBufferIterable {

    /**
     * Starts with eight slots and only ever doubles, so the length stays eight times a power of
     * two.
     */
    public Object[] elements = new Object[8];

    /**
     * add only ever sets head to 0, during growth.
     */
    public int head = 0;

    public int tail = 0;

    /**
     * Needed because head == tail holds both when the buffer is empty and when every slot is used.
     */
    public boolean full = false;

    @Override
    public final Iterator iterator() {
        return new RingBufferIterator(this);
    }

    public final void add(Object obj) {
        if (this.full) {
            // Full: double the capacity and unroll the contents so the oldest element lands at index 0
            this.full = false;
            Object[] objArr = this.elements;
            Object[] objArr2 = new Object[objArr.length << 1];
            W6.i_2.h0(objArr, objArr2, 0, this.head, objArr.length);
            Object[] objArr3 = this.elements;
            int length = objArr3.length;
            int i = this.head;
            W6.i_2.h0(objArr3, objArr2, length - i, 0, i);
            this.head = 0;
            // tail is read from the old array's length before elements is replaced, so the next
            // write lands right after the old contents: eight full slots give tail 8 in a
            // sixteen-slot array.
            this.tail = this.elements.length;
            this.elements = objArr2;
        }
        Object[] objArr4 = this.elements;
        int i2 = this.tail;
        objArr4[i2] = obj;
        this.tail = i2 + 1;
        // tail wraps to 0 past the same bound that RingBufferIterator keeps as lastIndex.
        if (i2 + 1 > c_2.t0(objArr4)) {
            this.tail = 0;
        }
        // Catching up with head means every slot is used, so the next add grows first.
        if (this.tail == this.head) {
            this.full = true;
        }
    }
}
