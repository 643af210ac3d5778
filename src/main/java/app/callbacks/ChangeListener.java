/*
 * Callback contract: implementers react to a ChangeEvent through onChange.
 */
package app.callbacks;

import app.event.ChangeEvent;

public interface ChangeListener {
    void onChange(ChangeEvent change);
}
