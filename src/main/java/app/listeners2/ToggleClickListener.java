/*
 * Flips one privacy opt-out flag in the app state and updates the toggle icon. Kind 0 controls
 * analytics, and any other kind controls crash reporting through Crashlytics. The ImageView given
 * to the constructor is the icon that changes, not the clicked view passed to onClick.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;

import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity;

import de.gallalor.base.service.BaseAppState;

import app.util.Checks;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final VitdPrivacySettingActivity target;
    public final ImageView view;

    public ToggleClickListener(VitdPrivacySettingActivity vitdPrivacySettingActivity, ImageView imageView, int i10) {
        this.kind = i10;
        this.target = vitdPrivacySettingActivity;
        this.view = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        ImageView imageView = this.view;
        VitdPrivacySettingActivity vitdPrivacySettingActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                // The flag is negated and written back, then read again to choose the icon, so the
                // icon follows the stored value. For example, false becomes true and shows
                // getIconOn, so the on icon marks an active opt-out.
                vitdPrivacySettingActivity.getAppState().setAnalyticsOptedOut(!vitdPrivacySettingActivity.getAppState().analyticsOptedOut);
                if (vitdPrivacySettingActivity.getAppState().analyticsOptedOut) {
                    imageView.setImageResource(vitdPrivacySettingActivity.getIconOn());
                    return;
                } else {
                    imageView.setImageResource(vitdPrivacySettingActivity.getIconOff());
                    return;
                }
            default:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                // The crash reporting flag is read through a BaseAppState cast, so getAppState
                // must return a BaseAppState here, or the click throws ClassCastException.
                vitdPrivacySettingActivity.getAppState().setCrashlyticsOptedOut(!((BaseAppState) vitdPrivacySettingActivity.getAppState()).crashlyticsOptedOut);
                if (((BaseAppState) vitdPrivacySettingActivity.getAppState()).crashlyticsOptedOut) {
                    imageView.setImageResource(vitdPrivacySettingActivity.getIconOn());
                    return;
                } else {
                    imageView.setImageResource(vitdPrivacySettingActivity.getIconOff());
                    return;
                }
        }
    }
}
