/*
 * Returns a fresh, argument-free ModelInfo on every create call, through one shared stateless
 * INSTANCE.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.ModelInfo;

public final class ModelInfoFactory implements InstanceFactory {
    public static final ModelInfoFactory INSTANCE = new ModelInfoFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new ModelInfo();
    }
}
