/*
 * Builds a ModelResource around the MlKitContext that the container resolves. A new resource comes
 * back on every call through the shared INSTANCE.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.MlKitContext;
import app.resource.ModelResource;

public final class ModelResourceFactory implements InstanceFactory {
    public static final ModelResourceFactory INSTANCE = new ModelResourceFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new ModelResource((MlKitContext) container.get(MlKitContext.class));
    }
}
