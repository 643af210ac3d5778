/*
 * Base type holding a fixed keylineIndex set once through each subclass's constructor.
 */
package app.support;

public abstract class Keyline {
    public final int keylineIndex;

    public Keyline(int keylineIndex) {
        this.keylineIndex = keylineIndex;
    }
}
