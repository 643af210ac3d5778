/*
 * Answers two type questions through a TypeCheckerState and its TypeSystemContext. isSubtypeOf
 * reports whether a type, or any supertype reached through the given Transformer, is a
 * non-nullable class type or a definitely-not-null type. It walks supertypes using the state's
 * deque and set, which it initialises first and clears before its normal returns.
 * isSubtypeOfConstructor handles Nothing and nullable types before comparing the type's
 * constructor with the given one.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;

import sets.SupertypeSet;
import typechecker.IdentityTransformer;
import typechecker.Transformer;
import typechecker.TypeCheckerState;
import typesystem.ConstructorKey;
import typesystem.KotlinTypeMarker;
import typesystem.TypeSystemContext;

public abstract class TypeSubtypeChecker {
    public static boolean isSubtypeOf(TypeCheckerState typeCheckerState, final KotlinTypeMarker kotlinType, final Transformer transformer) {
        intrinsics.Checks.checkNotNullParameter("<this>", typeCheckerState);
        intrinsics.Checks.checkNotNullParameter("type", kotlinType);
        TypeSystemContext typeSystemContext = typeCheckerState.typeSystemContext;
        // A non-nullable class type or a definitely-not-null type answers true at once, without
        // touching the state's deque or set.
        if (!typeSystemContext.isClassType(kotlinType) || typeSystemContext.isMarkedNullable(kotlinType)) {
            if (!typeSystemContext.isDefinitelyNotNullType(kotlinType)) {
                typeCheckerState.initialize();
                ArrayDeque<KotlinTypeMarker> arrayDeque = typeCheckerState.supertypeStack;
                intrinsics.Checks.checkNotNull(arrayDeque);
                SupertypeSet supertypeSet = typeCheckerState.supertypes;
                intrinsics.Checks.checkNotNull(supertypeSet);
                // push puts the start at the head, found supertypes are appended at the tail with
                // add, and pop takes from the head, so the walk is breadth-first.
                arrayDeque.push(kotlinType);
                while (true) {
                    if (!arrayDeque.isEmpty()) {
                        // More than 1000 collected types stops the walk with IllegalStateException
                        // naming the start type.
                        if (supertypeSet.size > 1000) {
                            StringBuilder sb = new StringBuilder("Too many supertypes for type: ");
                            sb.append(kotlinType);
                            sb.append(". Supertypes = ");
                            String joinToString = kotlin.collections.d_2.d0(supertypeSet, null, null, null, null, 63);
                            sb.append(joinToString);
                            throw new IllegalStateException(sb.toString().toString());
                        }
                        KotlinTypeMarker current = arrayDeque.pop();
                        intrinsics.Checks.checkNotNull(current);
                        // Only a type the set newly accepts is expanded.
                        if (supertypeSet.add(current)) {
                            // A nullable current type gets the identity transformer regardless of
                            // the transformer passed in.
                            Transformer candidate = typeSystemContext.isMarkedNullable(current) ? IdentityTransformer.INSTANCE : transformer;
                            // The identity transformer means the supertypes of this type are not visited
                            Transformer supertypeTransformer = !intrinsics.Checks.areEqual(candidate, IdentityTransformer.INSTANCE) ? candidate : null;
                            if (supertypeTransformer == null) {
                                continue;
                            } else {
                                Iterator it = ((Collection<?>) typeSystemContext.supertypes(typeSystemContext.typeConstructor(current))).iterator();
                                while (it.hasNext()) {
                                    KotlinTypeMarker supertype = supertypeTransformer.transform(typeCheckerState, (KotlinTypeMarker) it.next());
                                    // The first transformed supertype that is a non-nullable class
                                    // or definitely-not-null ends the search with true. Any other
                                    // supertype is queued for expansion.
                                    if (typeSystemContext.isClassType(supertype) && !typeSystemContext.isMarkedNullable(supertype) || typeSystemContext.isDefinitelyNotNullType(supertype)) {
                                        typeCheckerState.clear();
                                        return true;
                                    }
                                    arrayDeque.add(supertype);
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The queue emptied without finding such a supertype, so the answer is false.
                typeCheckerState.clear();
                return false;
            }
            return true;
        }
        return true;
    }
    public static boolean isSubtypeOfConstructor(TypeCheckerState typeCheckerState, KotlinTypeMarker kotlinType, final ConstructorKey constructor) {
        TypeSystemContext typeSystemContext = typeCheckerState.typeSystemContext;
        // Nothing matches any constructor, while every other nullable type is rejected before the
        // constructors are compared.
        if (typeSystemContext.isNothing(kotlinType)) {
            return true;
        }
        if (typeSystemContext.isMarkedNullable(kotlinType)) {
            return false;
        }
        if (typeCheckerState.checkErrorTypes) {
            typeSystemContext.isStubType(kotlinType);
        }
        return typeSystemContext.areEqualTypeConstructors(typeSystemContext.typeConstructor(kotlinType), constructor);
    }
}
