/*
 * Defines taking an object from a pool and giving it back, closable as a resource.
 */
package bufferpool;

import java.io.Closeable;

public interface PoolResource extends Closeable {
    Object borrow();

    void recycle(Object obj);
}
