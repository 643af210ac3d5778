/*
 * Abstract action carrying fixed start and end values; each subclass decides how apply acts on a
 * ChangeEvent.
 */
package app.callbacks;

import app.event.ChangeEvent;

public abstract class ChangeAction {
    public final int startValue;
    public final int endValue;

    public ChangeAction(int startValue, int endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public abstract void apply(ChangeEvent event);
}
