/*
 * Decides structural equality of two Kotlin types through a TypeSystemContext, using two mutually
 * recursive methods. isEqualType compares one level of a type and recurses into each type argument
 * through isEqualSimpleOrFlexibleType. That method sends pairs of simple types back to isEqualType
 * and compares pairs of flexible types by their bounds.
 */
package app.core;

import typechecker.FlexibleTypeMarker;
import typechecker.SimpleTypeMarker;
import typechecker.TypeArgumentMarker;
import typesystem.KotlinTypeMarker;
import typesystem.TypeSystemContext;

public abstract class TypeEqualityChecker {
    public static boolean isEqualType(TypeSystemContext typeSystemContext, KotlinTypeMarker type, KotlinTypeMarker otherType) {
        // Cheap rejections come first: differing argument counts, nullability marks,
        // definitely-not-null form or type constructors mean unequal. For example, Int against
        // Int? fails on the nullability mark.
        if (typeSystemContext.argumentsCount(type) != typeSystemContext.argumentsCount(otherType) || typeSystemContext.isMarkedNullable(type) != typeSystemContext.isMarkedNullable(otherType) || (typeSystemContext.asDefinitelyNotNullType(type) == null) != (typeSystemContext.asDefinitelyNotNullType(otherType) == null) || !typeSystemContext.areEqualTypeConstructors(typeSystemContext.typeConstructor(type), typeSystemContext.typeConstructor(otherType))) {
            return false;
        }
        // When the context reports the argument lists identical, the per-argument walk is skipped.
        if (typeSystemContext.identicalArguments(type, otherType)) {
            return true;
        }
        int argumentsCount = typeSystemContext.argumentsCount(type);
        for (int i = 0; i < argumentsCount; i++) {
            TypeArgumentMarker argument = typeSystemContext.getArgument(type, i);
            TypeArgumentMarker otherArgument = typeSystemContext.getArgument(otherType, i);
            // A star projection equals only another star projection, so Foo<*> against Foo<Int>
            // returns false here.
            if (typeSystemContext.isStarProjection(argument) != typeSystemContext.isStarProjection(otherArgument)) {
                return false;
            }
            if (!typeSystemContext.isStarProjection(argument)) {
                // Non-star arguments need the same variance and equal types, so out String against
                // in String is unequal.
                if (typeSystemContext.getVariance(argument) != typeSystemContext.getVariance(otherArgument)) {
                    return false;
                }
                if (!isEqualSimpleOrFlexibleType(typeSystemContext, typeSystemContext.getType(argument), typeSystemContext.getType(otherArgument))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEqualSimpleOrFlexibleType(TypeSystemContext typeSystemContext, KotlinTypeMarker type, KotlinTypeMarker otherType) {
        // Reference equality short-cuts all structural checks.
        if (type == otherType) {
            return true;
        }
        SimpleTypeMarker simpleType = typeSystemContext.asSimpleType(type);
        SimpleTypeMarker otherSimpleType = typeSystemContext.asSimpleType(otherType);
        if (simpleType != null && otherSimpleType != null) {
            return isEqualType(typeSystemContext, simpleType, otherSimpleType);
        }
        FlexibleTypeMarker flexibleType = typeSystemContext.asFlexibleType(type);
        FlexibleTypeMarker otherFlexibleType = typeSystemContext.asFlexibleType(otherType);
        // A simple type never equals a flexible one, and two flexible types are equal only when
        // both their lower and their upper bounds are equal.
        if (flexibleType == null || otherFlexibleType == null) {
            return false;
        }
        return isEqualType(typeSystemContext, typeSystemContext.lowerBound(flexibleType), typeSystemContext.lowerBound(otherFlexibleType)) && isEqualType(typeSystemContext, typeSystemContext.upperBound(flexibleType), typeSystemContext.upperBound(otherFlexibleType));
    }
}
