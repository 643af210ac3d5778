/*
 * A named HandlerThread whose Handler is made once on its own looper; initHandler needs start() to
 * have run first.
 */
package app.location;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundThread extends HandlerThread {
    public Handler handler;

    public BackgroundThread(String name) {
        // 0xA is passed to HandlerThread as the thread priority.
        super(name, 0xA);
    }

    public final synchronized void initHandler() {
        if (this.handler == null) {
            this.handler = new Handler(this.getLooper());
        }
    }
}
