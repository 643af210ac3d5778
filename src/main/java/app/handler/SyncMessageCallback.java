/*
 * Handles only message code 0. It passes message.obj to p0_2.w, then takes the SyncState lock,
 * passes that state's pending value to p0_2.w and reaches throw null inside the lock. Other codes
 * return false, so the Handler handles them itself.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import app.common.SyncState;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p0_2;

public final class SyncMessageCallback implements Handler.Callback {
    public final SyncState state;

    public SyncMessageCallback(SyncState syncState) {
        this.state = syncState;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        SyncState syncState = this.state;
        p0_2.w(message.obj);
        synchronized (syncState.lock) {
            p0_2.w(syncState.pending);
            throw null;
        }
    }
}
