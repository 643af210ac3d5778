package app.inject;

import javax.inject.Provider;

/** A {@link Provider} that caches the value of a {@link ScopedProvider}
 * using double-checked locking.
 */
public final class DoubleCheckProvider implements Provider {

  /**
   * A private sentinel, so a null from the delegate can be cached as a real result.
   */
  public static final Object UNINITIALIZED = new Object();

  /**
   * Returns a {@link Provider} that caches the value from the given delegate provider.
   */
  public static Provider of(ScopedProvider delegate) {
    boolean dblCheck = (Object) delegate instanceof DoubleCheckProvider;
    if (dblCheck) {
      return delegate;
    }
    DoubleCheckProvider provider = new DoubleCheckProvider();
    provider.instance = UNINITIALIZED;
    provider.delegate = delegate;
    return provider;
  }

  // Memoized result of the delegate.
  public volatile Object instance;
  // Cleared once the result has been cached.
  public volatile ScopedProvider delegate;

  @Override
  public final Object get() {
    Object res = instance;
    // This fast path reads the volatile field without locking; the lock is taken only while
    // nothing is cached.
    if (res == UNINITIALIZED) {
      synchronized (this) {
        res = instance;
        if (res == UNINITIALIZED) {
          res = delegate.get();
          // delegate.get() can re-enter get() on the same thread, since the lock is reentrant, and
          // store a value. An equal reference is accepted, while a different one throws.
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != res) {
            IllegalStateException ise = new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + res + ". " + "This is likely due to a circular dependency.");
            throw ise;
          }
          instance = res;
          // The delegate is never called again once a value is cached, so dropping it lets it be
          // collected.
          delegate = null;
        }
      }
    }
    return res;
  }
}
