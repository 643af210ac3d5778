/*
 * Base for lazy scopes derived from i_2. g only rejects a null name and leaves the result list
 * unchanged, and i reports no receiver declaration. l packs the given value parameters, type
 * parameters and return type into a MethodSignatureData with an empty error list.
 * SuperTypeCollector recognises scopes of this type and collects from them.
 */
package app.scope;

import types.ResolvedType;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import declarations.ReceiverDeclaration;

import model.MethodElement;

import naming.Identifier;

import intrinsics.Checks;

import bindings.ButtonGroupBinding;

public abstract class AbstractLazyScope extends kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.i_2 {
    @Override
    public void g(ArrayList result, Identifier name) {
        Checks.checkNotNullParameter("name", name);
    }

    @Override
    public final MethodSignatureData l(
            MethodElement method,
            ArrayList typeParameters,
            ResolvedType returnType,
            List valueParameters
    ) {
        // Only method and valueParameters are checked; typeParameters and returnType may arrive
        // null, and method is otherwise unused.
        Checks.checkNotNullParameter("method", method);
        Checks.checkNotNullParameter("valueParameters", valueParameters);
        // The error list is always EmptyList.Q, and the constructor fixes the receiver to null and
        // stable parameter names to false.
        return new MethodSignatureData(
                valueParameters,
                typeParameters,
                EmptyList.Q,
                returnType
        );
    }

    @Override
    public final ReceiverDeclaration i() {
        return null;
    }

    public AbstractLazyScope(ButtonGroupBinding annotations, kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.i_2 superScope) {
        super(annotations, superScope);
    }
}
