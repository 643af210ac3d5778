/*
 * Result state that only carries the class declaration given at construction.
 */
package app.scope;

import app.core.ResultState;

import declarations.ClassDeclaration;

public final class ClassReference extends ResultState {
    public final ClassDeclaration classDescriptor;

    public ClassReference(ClassDeclaration classDescriptor) {
        super();
        this.classDescriptor = classDescriptor;
    }
}
