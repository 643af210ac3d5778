/*
 * Field-less result state used as one shared value through INSTANCE.
 */
package app.scope;

import app.core.ResultState;

public final class EmptyMarker extends ResultState {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
