package animation.util;

import java.util.HashSet;

/**
 * The set is static, so every instance and every caller share one process-wide set.
 */
public final class WarningCache {
    public static final HashSet entries = new HashSet();
}
