/*
 * Adds name listings to resolution: sets of classifier, function and variable names, plus the
 * functions or variables contributed under one name at a lookup location.
 */
package descriptors.scopes;

import java.util.Collection;
import java.util.Set;

import lookup.LookupLocation;

import naming.Name;

public interface MemberScope extends ResolutionScope {
    public static final kotlin.reflect.jvm.internal.impl.resolve.scopes.c_2 DEFAULT_SCOPE = kotlin.reflect.jvm.internal.impl.resolve.scopes.c_2.a;

    Set getClassifierNames();

    Collection getContributedFunctions(Name name, LookupLocation location);

    Collection getContributedVariables(Name name, LookupLocation location);

    Set getFunctionNames();

    Set getVariableNames();
}
