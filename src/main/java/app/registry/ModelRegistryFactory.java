/*
 * Wraps the container's provider for ModelResource in a new ComponentHolder. ComponentSetFactory
 * gathers ComponentHolder values as a set into its registry.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.di.ComponentHolder;
import app.resource.ModelResource;

public final class ModelRegistryFactory implements InstanceFactory {
    public static final ModelRegistryFactory INSTANCE = new ModelRegistryFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new ComponentHolder(container.getProvider(ModelResource.class));
    }
}
