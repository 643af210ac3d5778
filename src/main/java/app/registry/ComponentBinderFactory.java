/*
 * Supplies a new MultiDelegate built around the ReferenceCleaner that the container resolves. The
 * single shared INSTANCE holds no state, so one factory object can serve every request.
 */
package app.registry;

import app.components.DependencyContainer;
import app.components.InstanceFactory;

import app.mlkit.MultiDelegate;
import app.mlkit.ReferenceCleaner;

public final class ComponentBinderFactory implements InstanceFactory {
    public static final ComponentBinderFactory INSTANCE = new ComponentBinderFactory();

    @Override // app.components.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new MultiDelegate((ReferenceCleaner) container.get(ReferenceCleaner.class));
    }
}
