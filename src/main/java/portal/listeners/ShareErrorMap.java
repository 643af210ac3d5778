/*
 * Lookup table for switching on ShareError: it maps each enum ordinal to a case number, 1 to 3 for
 * the three listed errors and 0 for every other constant.
 */
package portal.listeners;

import com.gallalor.appsshared.portal.core.ShareError;

public abstract class ShareErrorMap {
    public static final int[] $SwitchMap$com$gallalor$appsshared$portal$core$ShareError;

    static {
        int[] is = new int[ShareError.values().length];
        try {
            // Each assignment has its own try, so a constant absent at runtime leaves only its own
            // slot at 0.
            is[ShareError.NETWORK_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.SESSION_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.COMPETENCE_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$gallalor$appsshared$portal$core$ShareError = is;
    }
}
