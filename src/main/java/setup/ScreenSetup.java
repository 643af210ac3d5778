/*
 * A holder that the caller fills in before calling apply; apply reads no field, so calling it
 * before the activity is bound changes nothing either.
 */
package setup;

import android.app.Activity;

/**
 * The step that the settings screen runs before it opens the licences screen: it is bound to the
 * settings activity (Checks.bindActivity) and then applied. The sources hold nothing that this step
 * sets up beyond the bound activity, so applying it leaves that activity as it is.
 */
public final class ScreenSetup {
    public Activity activity;

    public void apply() {
    }
}
