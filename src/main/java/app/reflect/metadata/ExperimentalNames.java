/*
 * Holds a single shared constant naming the experimental coroutine Continuation class.
 */
package app.reflect.metadata;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class ExperimentalNames {

    public static final FqName CONTINUATION_FQ_NAME  = new FqName("kotlin.coroutines.experimental.Continuation");
}
