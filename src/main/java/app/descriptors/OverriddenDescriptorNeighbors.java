/*
 * Supplies, for a callable descriptor, the original forms of the descriptors it overrides as its
 * neighbors in a graph walk. The single shared INSTANCE keeps no state between calls.
 */
package app.descriptors;

import collections.CollectionUtils;

import descriptor.CallableDescriptor;

import descriptorimpl.CallableMember;

import graph.NeighborProvider;

import java.util.ArrayList;
import java.util.Collection;

public final class OverriddenDescriptorNeighbors implements NeighborProvider {
    public static final OverriddenDescriptorNeighbors INSTANCE = new OverriddenDescriptorNeighbors();

    @Override
    public final Iterable getNeighbors(Object current) {
        // The node must be a CallableDescriptor that is also a CallableMember, or the casts throw
        // ClassCastException.
        CallableDescriptor descriptor = (CallableDescriptor) current;
        // The value is unused; the read only triggers class initialization.
        int ignored = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.a_2.a;
        Collection overriddenDescriptors = ((CallableMember) descriptor).getOverriddenDescriptors();
        // The size only presizes the list; it grows as needed.
        ArrayList list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(overriddenDescriptors, 10));
        for (CallableDescriptor overridden : (Collection<CallableDescriptor>) overriddenDescriptors) {
            // One entry per overridden descriptor, in the collection's iteration order, each
            // replaced by its original.
            list.add(((CallableMember) overridden).getOriginal());
        }
        return list;
    }
}
