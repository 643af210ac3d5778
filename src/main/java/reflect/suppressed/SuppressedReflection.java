/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class loads, and keeps
 * it in a static field. The field stays null if no public method with that name and a single
 * Throwable parameter exists, as on runtimes before Java 7.
 */
package reflect.suppressed;

import java.lang.reflect.Method;
import java.util.Objects;

public abstract class SuppressedReflection {

    public static final Method addSuppressedMethod;

    static {
        Method add = null;
        for (Method method : Throwable.class.getMethods()) {
            if (Objects.equals(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Only a one-parameter method whose parameter type is exactly Throwable matches;
                // other arities compare null and are skipped.
                if (Objects.equals(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    add = method;
                    break;
                }
            }
        }
        addSuppressedMethod = add;
        // getSuppressed is searched as well, but the result is not kept
        for (Method method : Throwable.class.getMethods()) {
            if (Objects.equals(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
