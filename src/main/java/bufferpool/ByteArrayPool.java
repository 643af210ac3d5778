/*
 * Pools byte arrays, creating a new 4096-byte array whenever the pool is empty.
 */
package bufferpool;

import io.ktor.utils.io.pool.DefaultPool;

public final class ByteArrayPool extends DefaultPool {
    public ByteArrayPool(int capacity) {
        super(capacity);
    }

    @Override // io.ktor.utils.io.pool.DefaultPool
    public Object produceInstance() {
        return new byte[4096];
    }
}
