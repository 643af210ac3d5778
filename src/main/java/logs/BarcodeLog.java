package logs;

import timber.log.Timber;

/** The barcode checks' log: messages with their tag, handed to Timber. */
public final class BarcodeLog {
    private BarcodeLog() {
    }

    public static void debug(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void warn(String tag, String message) {
        Timber.tag(tag).w(message);
    }
}
