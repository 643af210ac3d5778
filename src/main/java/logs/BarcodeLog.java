/*
 * Static entry points for Java callers, which reach the Kotlin object through INSTANCE; debug and
 * warn differ only in their level.
 */
package logs;

import com.gallalor.appsshared.utils.logging.Level;

import logging.Logger;

/** The barcode checks' log lines, handed to the app's shared logger with their tag. */
public final class BarcodeLog {
    private BarcodeLog() {
    }

    public static void debug(String tag, String message) {
        Logger.INSTANCE.log(Level.DEBUG, tag, message);
    }

    public static void warn(String tag, String message) {
        Logger.INSTANCE.log(Level.WARN, tag, message);
    }
}
