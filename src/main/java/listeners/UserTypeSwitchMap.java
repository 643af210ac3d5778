/*
 * Maps each Portal.UserType ordinal to a case number for switches, giving RESTRICTED 1 and every
 * other type 0.
 */
package listeners;

import com.gallalor.appsshared.portal.core.Portal;

public abstract class UserTypeSwitchMap {
    public static final int[] $SwitchMap$com$gallalor$appsshared$portal$core$Portal$UserType;

    static {
        int[] mapping = new int[Portal.UserType.values().length];
        // NoSuchFieldError is ignored so that an enum lacking RESTRICTED leaves every slot at 0
        // instead of failing class setup.
        try {
            mapping[Portal.UserType.RESTRICTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$gallalor$appsshared$portal$core$Portal$UserType = mapping;
    }
}
