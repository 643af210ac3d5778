package app.inject;

import javax.inject.Provider;

/** A provider whose value can be cached with {@link DoubleCheckProvider#of}. */
public interface ScopedProvider extends Provider {
}
