/*
 * Supplies a new LocalModel, constructed with no arguments, each time the container calls create.
 * The shared INSTANCE carries no state of its own.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.MlKitContext;
import app.model.LocalModel;

public final class LocalModelFactory implements InstanceFactory {
    public static final LocalModelFactory INSTANCE = new LocalModelFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        MlKitContext context = (MlKitContext) container.get(MlKitContext.class);
        return new LocalModel();
    }
}
