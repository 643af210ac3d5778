/*
 * Collects every ComponentHolder the container offers as a set and wraps that set in a new
 * ComponentRegistry. ModelRegistryFactory is one factory here that yields a ComponentHolder.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.di.ComponentHolder;
import app.di.ComponentRegistry;

import java.util.Set;

public final class ComponentSetFactory implements InstanceFactory {
    public static final ComponentSetFactory INSTANCE = new ComponentSetFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        Set set = container.getSet(ComponentHolder.class);
        return new ComponentRegistry(set);
    }
}
