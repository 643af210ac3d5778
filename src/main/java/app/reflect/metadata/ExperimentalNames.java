package app.reflect.metadata;

import names.QualifiedName;

/**
 * Names from the experimental coroutines package.
 */
public abstract class ExperimentalNames {

    public static final QualifiedName CONTINUATION_FQ_NAME  = new QualifiedName("kotlin.coroutines.experimental.Continuation");
}
