/*
 * Visitor over class declarations that gathers whatever a collector function returns for lazy
 * static scopes. For each node other than the root whose static scope is an AbstractLazyScope, it
 * passes that scope to the collector and adds the result to the shared collected set.
 * beforeChildren answers false for those nodes and true for all others. result yields only Unit,
 * so the set passed in is the real output.
 */
package app.scope;

import lang.KotlinUnit;

import java.util.Collection;
import java.util.Set;

import intrinsics.Checks;

import functions.FetchResult;

import descriptors.scopes.MemberLookupScope;

import declarations.ClassDeclaration;

import lazy.LazyClassDeclaration;

import traversal.TreeVisitor;

public final class SuperTypeCollector extends TreeVisitor {

    public final ClassDeclaration root;
    public final Set collected;
    public final FetchResult collector;

    public SuperTypeCollector(LazyClassDeclaration root, Set collected, FetchResult collector) {
        this.root = root;
        this.collected = collected;
        this.collector = collector;
    }

    @Override
    public final boolean beforeChildren(Object current) {
        // The cast assumes every visited node is a ClassDeclaration; any other node type throws
        // ClassCastException before the null check runs.
        ClassDeclaration node = (ClassDeclaration) current;
        Checks.checkNotNullParameter("current", node);
        // The root is skipped by identity, so its own scope is never collected, even when it is
        // lazy.
        if (node != root) {
            MemberLookupScope members = node.getStaticScope();
            Checks.checkNotNullExpressionValue("getStaticScope(...)", members);
            if (members instanceof AbstractLazyScope) {
                Collection superScope = (Collection) collector.invoke(members);
                // Adding to a Set drops entries already gathered from earlier nodes; the
                // collector's result must be a Collection, or the cast above fails.
                collected.addAll(superScope);
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object result() {
        return KotlinUnit.INSTANCE;
    }
}
