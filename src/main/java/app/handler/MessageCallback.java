/*
 * For message codes 0 and 1, passes message.obj to p0_2.w and then reaches throw null; any other
 * code returns false, so the Handler's own handleMessage runs instead.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;

public final class MessageCallback implements Handler.Callback {
    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            p0_2.w(message.obj);
            throw null;
        }
        p0_2.w(message.obj);
        throw null;
    }
}
