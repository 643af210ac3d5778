/*
 * Builds a ValueHolder from the container's provider for ModelInfo rather than from a ModelInfo
 * instance. The single INSTANCE holds no state and is shared by all callers.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.ModelInfo;
import app.mlkit.ValueHolder;

public final class ComponentDependencyFactory implements InstanceFactory {
    public static final ComponentDependencyFactory INSTANCE = new ComponentDependencyFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new ValueHolder(container.getProvider(ModelInfo.class));
    }
}
