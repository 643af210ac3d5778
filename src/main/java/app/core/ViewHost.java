/*
 * Abstract hooks to find a child view by id and report attachment.
 */
package app.core;

import android.view.View;

public abstract class ViewHost {
    public abstract View findChildView(int viewId);
    public abstract boolean isAttached();
}
