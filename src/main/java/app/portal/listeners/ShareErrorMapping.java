/*
 * Holds a table from each ShareError ordinal to a case number from 1 to 9, built once when the
 * class loads, so a switch over ShareError can branch on these fixed numbers.
 */
package app.portal.listeners;

import com.gallalor.appsshared.portal.core.ShareError;

public abstract class ShareErrorMapping {
    public static final int[] $SwitchMap$com$gallalor$appsshared$portal$core$ShareError;

    static {
        // Sized from the enum at run time; an ordinal with no entry below keeps 0, which matches
        // no case.
        int[] is = new int[ShareError.values().length];
        // Each assignment has its own catch, so a constant absent from ShareError at run time is
        // skipped and its slot stays 0 instead of failing class loading; EMPTY_BARCODE's ordinal
        // maps to 1, COMPETENCE_ERROR's to 9.
        try {
            is[ShareError.EMPTY_BARCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.INVALID_BARCODE_CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.ACCESS_DEMAND_NOT_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.NETWORK_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.SESSION_EXPIRED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.BACKEND_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.UNKNOWN_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.USED_ACCESS_DEMAND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[ShareError.COMPETENCE_ERROR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$gallalor$appsshared$portal$core$ShareError = is;
    }
}
