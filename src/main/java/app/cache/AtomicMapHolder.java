/*
 * Keeps a map in a volatile field and answers lookups from it: get rejects a null key, then casts
 * the field's current value to Map and returns its entry for that key.
 */
package app.cache;

import app.util.Checks;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.collections.e_2;

public final class AtomicMapHolder {
    private volatile Object current = e_2.w();

    static {
        AtomicReferenceFieldUpdater.newUpdater(
                AtomicMapHolder.class, Object.class, "current"
        );
    }

    public final Object get(Object key) {
        Checks.checkNotNullParameter("key", key);
        return ((Map) this.current).get(key);
    }
}
