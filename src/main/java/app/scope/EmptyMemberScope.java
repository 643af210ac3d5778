/*
 * DeclaredScope that contains nothing: classifier and property lookups return null, function
 * lookup returns an empty list, and every name set is empty. Lookups by name still throw on a null
 * name before answering.
 */
package app.scope;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import model.ClassifierElement;
import model.PropertyElement;

import naming.Identifier;

import intrinsics.Checks;

public final class EmptyMemberScope implements DeclaredScope {
    public static final EmptyMemberScope INSTANCE = new EmptyMemberScope();

    @Override
    public final ClassifierElement getClassifier(Identifier name) {
        Checks.checkNotNullParameter("name", name);
        // Callers must handle null here, as no placeholder classifier is returned.
        return null;
    }

    @Override
    public final Set getClassifierNames() {
        return EmptySet.Q;
    }

    @Override
    public final Set getFunctionNames() {
        return EmptySet.Q;
    }

    @Override
    public final Set getVariableNames() {
        return EmptySet.Q;
    }

    @Override
    public final Collection getFunctions(Identifier name) {
        Checks.checkNotNullParameter("name", name);
        return EmptyList.Q;
    }

    @Override
    public final PropertyElement getProperties(Identifier name) {
        Checks.checkNotNullParameter("name", name);
        return null;
    }
}
