/*
 * Gives pool resources a close() that does nothing and cannot be overridden.
 */
package bufferpool;

public abstract class ClosableResource implements PoolResource {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }
}
