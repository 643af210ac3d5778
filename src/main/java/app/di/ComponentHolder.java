/*
 * Wraps one Component in a final field, which ComponentRegistry reads from each holder.
 */
package app.di;

import component.Component;

public final class ComponentHolder {

    public final Component delegate;

    public ComponentHolder(Component delegate) {
        this.delegate = delegate;
    }
}
