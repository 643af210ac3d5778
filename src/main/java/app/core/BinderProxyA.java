/*
 * Final binder proxy whose constructor only forwards its binder, string and code to the base.
 */
package app.core;

import android.os.IBinder;

public final class BinderProxyA extends binder.BinderProxyBase {
    public BinderProxyA(IBinder iBinder, String str, int code) {
        super(iBinder, str, code);
    }
}
