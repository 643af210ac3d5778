/*
 * Builds a map from activity class to Component out of a set of ComponentHolder objects.
 */
package app.di;

import java.util.HashMap;
import java.util.Set;

public final class ComponentRegistry {

    public final HashMap bindings;

    public ComponentRegistry(Set set) {
        HashMap hashMap = new HashMap();
        this.bindings = hashMap;
        // Every holder is stored under the same BaseActivity key, so the map keeps at most one
        // entry.
        for (ComponentHolder componentHolder : (Set<ComponentHolder>) set) {
            hashMap.put(BaseActivity.class, componentHolder.delegate);
        }
    }

    public ComponentRegistry() {
        this.bindings = new HashMap(3);
    }
}
