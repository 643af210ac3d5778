/*
 * Shared singleton scope whose classifier, function and variable name sets are always empty; all
 * other behaviour is inherited from BaseScope.
 */
package descriptors.scopes;

import java.util.Set;

import kotlin.collections.EmptySet;

public final class EmptyScope extends BaseScope {
    public static final EmptyScope INSTANCE = new EmptyScope();

    @Override
    public final Set getClassifierNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getFunctionNames() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getVariableNames() {
        return EmptySet.INSTANCE;
    }
}
