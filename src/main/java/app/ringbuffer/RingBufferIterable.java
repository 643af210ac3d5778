/*
 * Combines Iterable with i7.a_2; RingBuffer implements it.
 */
package app.ringbuffer;

public interface RingBufferIterable extends Iterable, i7.a_2 {
}
