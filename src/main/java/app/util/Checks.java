/*
 * Static helpers that either return quietly or throw. The null checks throw NullPointerException
 * with a message built from the given name, the lateinit helpers throw
 * UninitializedPropertyAccessException, and areEqual compares with null handled on both sides.
 * Each alias forwards to one of the base checks, so changing a base message changes every alias
 * that calls it.
 */
package app.util;

import kotlin.UninitializedPropertyAccessException;

/**
 * The null and equality checks that compiled Kotlin code calls (kotlin.jvm.internal.Intrinsics), under
 * the one name that the app's files import; the name of the checked thing comes first.
 */
public final class Checks {
    /**
     * The constructor is private, so no instance can be made and only the static methods are
     * reachable.
     */
    private Checks() {}

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise first's equals decides. areEqual(null, x) is therefore
        // true only when x is null, while areEqual(a, null) depends on a.equals(null).
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        // Throws without a message, unlike the overload that takes a name.
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNull(String name, Object value) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    public static void checkNotNullParameter(String name, Object value) {
        // Example: the name "id" with a null value gives the message "Parameter specified as
        // non-null is null: id".
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkParameterNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void throwUninitializedPropertyAccessException(String property) {
        throw new UninitializedPropertyAccessException("lateinit property " + property + " has not been initialized");
    }

    public static void throwUninitializedProperty(String property) {
        throwUninitializedPropertyAccessException(property);
    }

    public static void throwUninitialized(String property) {
        throwUninitializedPropertyAccessException(property);
    }

    // The same checks under the other names that the files call them by.
    public static void checkParameter(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkExpression(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkValueNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkNotNullValue(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    public static void checkExpressionValueIsNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    /** Binds the screen setup that the settings screen applies before the licences screen opens. */
    public static void bindActivity(setup.ScreenSetup setup, android.app.Activity activity) {
        // Only stores the activity on the setup; nothing is checked for null first.
        setup.activity = activity;
    }
}
