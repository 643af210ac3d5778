/*
 * Pools direct ByteBuffers that all have the same fixed capacity.
 */
package bufferpool;

import io.ktor.utils.io.pool.DefaultPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DirectBufferPool extends DefaultPool {
    public final int capacity;

    public DirectBufferPool(int poolCapacity, int capacity) {
        super(poolCapacity);
        this.capacity = capacity;
    }

    @Override // io.ktor.utils.io.pool.DefaultPool
    public Object produceInstance() {
        ByteBuffer byteBufferAllocateDirect = ByteBuffer.allocateDirect(this.capacity);
        return byteBufferAllocateDirect;
    }

    @Override // io.ktor.utils.io.pool.DefaultPool
    public Object clearInstance(Object obj) {
        // clear() sets position to 0 and limit to capacity, and the byte order is set back to
        // big-endian in case a user changed it.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        byteBuffer.clear();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        return byteBuffer;
    }

    @Override // io.ktor.utils.io.pool.DefaultPool
    public void validateInstance(Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        // The buffer must have exactly this pool's capacity and be direct; any other buffer throws
        // IllegalStateException.
        if (byteBuffer.capacity() != this.capacity || !byteBuffer.isDirect()) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }
}
