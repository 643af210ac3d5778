/*
 * Exposes a shared constant naming kotlin.suspend; when the class loads, its static block also
 * builds a ClassId for that name in the built-ins package.
 */
package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public abstract class SuspendNames {

    public static final FqName SUSPEND_FQ_NAME = new FqName("kotlin.suspend");

    static {
        // The class reference is created but not kept
        new ClassId(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, Name.identifier("suspend"));
    }
}
