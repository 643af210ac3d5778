/*
 * Field-less result state shared through its single INSTANCE.
 */
package app.scope;

import app.core.ResultState;

public final class NoneObject extends ResultState {
    public static final NoneObject INSTANCE = new NoneObject();
}
