/*
 * Supplies a pending-intent flag: a fixed value from SDK 23 upward, otherwise 0.
 */
package app.config2;

import android.os.Build;

public abstract class PendingIntentFlags
{

    public static final int immutableFlag = android.os.Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;

}
