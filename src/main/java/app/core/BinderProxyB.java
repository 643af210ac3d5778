/*
 * Binder proxy also typed as RemoteInterface; its constructor only forwards its three arguments to
 * the base.
 */
package app.core;

import android.os.IBinder;

public final class BinderProxyB extends binder.BinderProxyBase implements RemoteInterface {
    public BinderProxyB(IBinder iBinder, String str, int code) {
        super(iBinder, str, code);
    }
}
