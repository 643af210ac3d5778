/*
 * Drives the buttons of VitdPrivacySettingActivity by kind. Kind 0 continues past the privacy
 * step, kind 1 toggles the stored privacy policy consent, and kind 2 goes back. Kind 3 opens the
 * privacy page, and any other kind opens the terms page. Consent is kept in AppState as a
 * timestamp. The continue button checks isAccepted before letting the user move on, either back to
 * the caller or forward into VitdSetupActivity.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.gallalor.appsshared.core.configuration.appState.AppState;

import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity;
import com.ralrirex.smartest.vitd.views.VitdSetupActivity;

import de.gallalor.base.views.PrivacyActivity;
import de.gallalor.base.views.TermsActivity;


import java.time.Clock;
import java.time.Instant;

import app.util.Checks;

public final class PrivacySettingClickListener implements View.OnClickListener {
    public final int kind;
    public final VitdPrivacySettingActivity target;

    public PrivacySettingClickListener(VitdPrivacySettingActivity vitdPrivacySettingActivity, int i10) {
        this.kind = i10;
        this.target = vitdPrivacySettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        VitdPrivacySettingActivity vitdPrivacySettingActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                // Without acceptance, a short toast is shown (duration 0 is Toast.LENGTH_SHORT)
                // and the page scrolls to its end (130 is View.FOCUS_DOWN); the user stays on this
                // screen.
                if (!vitdPrivacySettingActivity.isAccepted()) {
                    Toast.makeText(vitdPrivacySettingActivity, 2132017835, 0).show();
                    ScrollView scrollView = vitdPrivacySettingActivity.scrollView;
                    if (scrollView != null) {
                        scrollView.fullScroll(130);
                        return;
                    } else {
                        Checks.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                }
                // updatedPrivacy decides the exit. When it is set, the activity finishes and
                // returns to whatever opened it. Otherwise setup starts on top of this screen,
                // which stays in the back stack because it is not finished.
                if (vitdPrivacySettingActivity.updatedPrivacy) {
                    vitdPrivacySettingActivity.finish();
                    return;
                }
                vitdPrivacySettingActivity.startActivity(new Intent(vitdPrivacySettingActivity, (Class<?>) VitdSetupActivity.class));
                vitdPrivacySettingActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                // The toggle reads isAccepted first. An accepted state is cleared by storing 0 and
                // shows getIconOn; any other state stores the current time and shows getIconOff.
                if (vitdPrivacySettingActivity.isAccepted()) {
                    vitdPrivacySettingActivity.getAppState().setLastPrivacyPolicyConsent(0L);
                    ImageView imageView = vitdPrivacySettingActivity.dataProtectionToggle;
                    if (imageView != null) {
                        imageView.setImageResource(vitdPrivacySettingActivity.getIconOn());
                        return;
                    } else {
                        Checks.throwUninitializedPropertyAccessException("dataProtectionToggle");
                        throw null;
                    }
                }
                AppState appState = vitdPrivacySettingActivity.getAppState();
                // The consent time is seconds since the epoch, taken from the UTC clock, so it
                // does not depend on the device time zone.
                Instant instant = Clock.systemUTC().instant();
                appState.setLastPrivacyPolicyConsent(instant.getEpochSecond());
                ImageView imageView2 = vitdPrivacySettingActivity.dataProtectionToggle;
                if (imageView2 != null) {
                    imageView2.setImageResource(vitdPrivacySettingActivity.getIconOff());
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("dataProtectionToggle");
                    throw null;
                }
            case 2:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                vitdPrivacySettingActivity.goBack();
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                Intent intent = new Intent(vitdPrivacySettingActivity, (Class<?>) PrivacyActivity.class);
                // The intent is copied before it is started; the copy targets the same
                // PrivacyActivity.
                vitdPrivacySettingActivity.startActivity(new Intent(intent));
                vitdPrivacySettingActivity.overridePendingTransition(2130772001, 2130772020);
                return;
            default:
                Checks.checkNotNullParameter("this$0", vitdPrivacySettingActivity);
                vitdPrivacySettingActivity.startActivity(new Intent(vitdPrivacySettingActivity, (Class<?>) TermsActivity.class));
                vitdPrivacySettingActivity.overridePendingTransition(2130772001, 2130772020);
                return;
        }
    }
}
