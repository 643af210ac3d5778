package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

import names.ClassReference;
import names.QualifiedName;
import names.SimpleName;

/**
 * Qualified name of the built-in suspend function.
 */
public abstract class SuspendNames {

    public static final QualifiedName SUSPEND_FQ_NAME = new QualifiedName("kotlin.suspend");

    static {
        // The class reference is created but not kept
        new ClassReference(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, SimpleName.of("suspend"));
    }
}
