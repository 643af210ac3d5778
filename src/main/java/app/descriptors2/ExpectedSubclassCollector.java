/*
 * Gathers classes from a member scope into a caller-owned ordered set when one of their direct
 * supertypes passes HistoryAdapter.isSubtypeOf against the base class's original descriptor. Only
 * ClassDeclaration entries among the scope's classifiers are examined. An expect class is first
 * swapped for what the scope resolves under its name, and inner class scopes can be searched
 * recursively with the same base class and set.
 */
package app.descriptors2;

import app.core.ScopeUtils;

import support.UtilityBase;

import types.TypeRef;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;

import declarations.ClassDeclaration;
import declarations.Classifier;
import declarations.Declaration;
import declarations.TypeAlias;

import aliases.AliasedTypeDescriptor;

import names.Identifier;

import descriptors.scopes.KindMasks;
import descriptors.scopes.MemberScope;

import app.util.Checks;

public abstract class ExpectedSubclassCollector extends UtilityBase {
    // Adds every class of the scope that has baseClass among its supertypes, optionally descending into inner class scopes.
    public static final void collectExpectSubclasses(kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.d_2 baseClass, LinkedHashSet subclasses, MemberScope memberScope, boolean includeInner) {
        // The instanceof test below drops any classifier that is not a ClassDeclaration, so type
        // aliases are reached only through the expect-class lookup.
        for (Declaration declaration : (Collection<Declaration>) ScopeUtils.contributedDescriptors(memberScope, KindMasks.CLASSIFIERS, 2)) {
            if (declaration instanceof ClassDeclaration) {
                ClassDeclaration original = (ClassDeclaration) declaration;
                // An expect class is replaced by the scope's classifier of the same name: a class
                // is used as is, a type alias by its expanded class, and anything else, including
                // no match, becomes null and is skipped.
                if (original.isExpect()) {
                    Identifier name = original.getName();
                    Checks.checkNotNullExpressionValue("getName(...)", name);
                    Classifier contributedClassifier = memberScope.getContributedClassifier(name, NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS);
                    if (contributedClassifier instanceof ClassDeclaration) {
                        original = (ClassDeclaration) contributedClassifier;
                    } else {
                        original = contributedClassifier instanceof TypeAlias ? ((AliasedTypeDescriptor) ((TypeAlias) contributedClassifier)).getClassDescriptor() : null;
                    }
                }
                if (original == null) {
                    continue;
                }
                int marker = HistoryAdapter.marker;
                // Scanning stops at the first matching supertype; duplicates across recursive
                // calls are absorbed by the LinkedHashSet, which also keeps the order in which
                // classes were found.
                Iterator<TypeRef> it = ((Collection<TypeRef>) original.getTypeConstructor().getSupertypes()).iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (HistoryAdapter.isSubtypeOf(it.next(), baseClass.getOriginal())) {
                            subclasses.add(original);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Recursion uses the resolved class's inner scope and runs whether or not that
                // class matched, so a matching nested class inside an unrelated class is still
                // collected.
                if (includeInner) {
                    MemberScope unsubstitutedInnerClassesScope = original.getUnsubstitutedInnerClassesScope();
                    Checks.checkNotNullExpressionValue("getUnsubstitutedInnerClassesScope(...)", unsubstitutedInnerClassesScope);
                    collectExpectSubclasses(baseClass, subclasses, unsubstitutedInnerClassesScope, includeInner);
                }
            }
        }
    }
}
