/*
 * Logs each distinct warning message to the Android log, tagged LOTTIE, only the first time it
 * appears. Messages already seen are kept in the static set on WarningCache, so repeats anywhere
 * in the process are suppressed.
 */
package animation.util;

import android.util.Log;

import java.util.HashSet;

public abstract class DedupLogger {
    public static final WarningCache warnings = new WarningCache();

    public static void ensureInitialized() {
        warnings.getClass();
    }

    public static void warnOnce(String message) {
        warnings.getClass();
        HashSet hashSet = WarningCache.entries;
        // Matching is exact string equality, so messages that embed differing values are each
        // logged once.
        if (hashSet.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, null);
        hashSet.add(message);
    }

    public static void warnOnce(String message, Throwable th) {
        // getClass() on the cache forces a NullPointerException if it were null before the set is
        // touched.
        warnings.getClass();
        HashSet hashSet = WarningCache.entries;
        if (hashSet.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, th);
        hashSet.add(message);
    }
}
