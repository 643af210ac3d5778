/*
 * Class initialization sets NONE to 0, reads Interpolators.LINEAR, then creates a main-looper
 * Handler that routes its messages to MessageCallback; that handler is not kept in any field.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import app.animation.Interpolators;

public abstract class MainHandlerHolder {
    public static final int NONE;

    static {
        NONE = 0;
        // reading the interpolator makes its holder class initialize first
        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
    }

    static {
        new Handler(Looper.getMainLooper(), new MessageCallback());
    }
}
