/*
 * Base type whose subclasses supply kind flags; it prints as its simple class name.
 */
package descriptors.scopes;

public abstract class KindFilter {

    public abstract int getKindFlags();

    @Override
    public final String toString() {
        return getClass().getSimpleName();
    }
}
