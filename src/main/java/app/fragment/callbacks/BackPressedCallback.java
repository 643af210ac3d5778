/*
 * Handles the system back action either for a fragment manager or for one of many activities, all
 * through one OnBackPressedCallback subclass whose kind picks both the branch taken and the class
 * that target is cast to. The fragment-manager constructor creates a disabled callback with kind
 * 0, while the activity constructor creates an enabled one with a kind chosen by the caller. Most
 * activity kinds just call navigateBack() on their host. The others set a result and finish, show
 * a confirmation dialog, finish only under some conditions, or skip navigation depending on host
 * state. A kind paired with a host of another class fails with ClassCastException when back is
 * pressed, not at construction.
 */
package app.fragment.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gallalor.android.renvozo.activities.OverlayAdjustmentActivity;
import com.gallalor.appsshared.core.LockscreenPinController;
import com.gallalor.portal.MySmarTestMainActivity;
import com.gallalor.portal.mfa.MySmarTestMfaDeactivationActivity;
import com.gallalor.portal.mfa.MySmarTestMfaExplanationActivity;
import com.gallalor.portal.mfa.MySmarTestMfaQrActivity;
import com.gallalor.portal.mfa.MySmarTestMfaSetupActivity;
import com.gallalor.portal.mfa.MySmarTestMfaVerificationActivity;
import com.gallalor.portal.recovery.MySmarTestPasswordForgottenActivity;
import com.gallalor.portal.recovery.MySmarTestPasswordResetActivity;
import com.gallalor.portal.settings.MySmarTestAccountDeletionActivity;
import com.gallalor.portal.settings.MySmarTestMailChangeActivity;
import com.gallalor.portal.settings.MySmarTestPasswordChangeActivity;
import com.gallalor.portal.settings.MySmarTestSettingsActivity;
import com.gallalor.portal.setup.MySmarTestLoginActivity;
import com.gallalor.portal.setup.MySmarTestMailConfirmActivity;
import com.gallalor.portal.setup.MySmarTestMfaLoginActivity;
import com.gallalor.portal.setup.MySmarTestRegisterActivity;
import com.gallalor.portal.share.MySmarTestCompetenceCenterActivity;
import com.gallalor.portal.share.MySmarTestScanActivity;
import com.gallalor.portal.share.MySmarTestScanInstructionActivity;
import com.gallalor.portal.share.MySmarTestShareListActivity;
import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity;

import de.gallalor.analysis.activity.scan.AbstractTestScanActivity;
import de.gallalor.analysis.activity.scan.CameraActivity;
import de.gallalor.base.views.BaseCameraCheckActivity;
import de.gallalor.base.views.NotificationActivity;
import de.gallalor.base.views.PinActivity;
import de.gallalor.base.views.SupportActivity;

import app.listeners2.SetupBaseActivity;

import timber.log.Timber;

/**
 * Back-press handler shared by many screens; kind selects the screen-specific behaviour.
 */
public final class BackPressedCallback extends androidx.activity.OnBackPressedCallback {
    /**
     * Selects the branch in handleOnBackPressed() and the type target is cast to; 0 is reserved for
     * the fragment constructor.
     */
    public final int kind;
    /**
     * Either a FragmentManager for kind 0 or an activity for every other kind; it is held for as
     * long as the callback lives and is cast to its exact type only inside handleOnBackPressed().
     */
    public final Object target;

    /**
     * Starts disabled through super(false), so the dispatcher skips this callback until it is
     * enabled; back presses then pop this manager's back stack.
     */
    public BackPressedCallback(androidx.fragment.app.FragmentManager fragment) {
        super(false);
        kind = 0;
        target = fragment;
    }

    /**
     * Starts enabled, so it intercepts back at once. The kind must match the host's runtime class
     * in the switch below, and any kind outside 1 to 28 needs a SupportActivity.
     */
    public BackPressedCallback(de.gallalor.shared.views.BaseActivity host, int kind) {
        super(true);
        this.kind = kind;
        this.target = host;
    }

    @Override
    public final void handleOnBackPressed() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                androidx.fragment.app.FragmentManager fragment = (androidx.fragment.app.FragmentManager) target;
                // Pending transactions run before the back stack check, so it happens on both paths.
                fragment.executePendingTransactions();
                // With an empty back stack nothing is popped, but the press is still taken by this
                // callback rather than by the dispatcher's fallback.
                if (fragment.getBackStackEntryCount() > 0) {
                    // Pops synchronously, so the manager's state is updated before this method
                    // returns.
                    fragment.popBackStackImmediate();
                }
                break;
            case 1:
                Intent intent = new Intent();
                OverlayAdjustmentActivity overlayActivity = (OverlayAdjustmentActivity) target;
                // Result code 0 equals Activity.RESULT_CANCELED; it is recorded with an empty
                // Intent before navigateBack() is called.
                overlayActivity.setResult(0, intent);
                overlayActivity.navigateBack();
                break;
            case 2:
                Activity mainActivity = (MySmarTestMainActivity) target;
                // Here the transition is overridden before finish(), while kinds 13, 23 and 24
                // call finish() first and override afterwards.
                mainActivity.overridePendingTransition(2130772018, 2130772019);
                mainActivity.finish();
                break;
            case 3:
                // Kinds 3 to 12, 14, 16, 18 to 21, 27, 28 and the default branch all take this
                // shape: cast to the named activity, then delegate to navigateBack() without
                // setting any result.
                de.gallalor.shared.views.BaseActivity deactivationActivity = (MySmarTestMfaDeactivationActivity) target;
                deactivationActivity.navigateBack();
                break;
            case 4:
                de.gallalor.shared.views.BaseActivity explanationActivity = (MySmarTestMfaExplanationActivity) target;
                explanationActivity.navigateBack();
                break;
            case 5:
                de.gallalor.shared.views.BaseActivity qrActivity = (MySmarTestMfaQrActivity) target;
                qrActivity.navigateBack();
                break;
            case 6:
                de.gallalor.shared.views.BaseActivity setupActivity = (MySmarTestMfaSetupActivity) target;
                setupActivity.navigateBack();
                break;
            case 7:
                de.gallalor.shared.views.BaseActivity verificationActivity = (MySmarTestMfaVerificationActivity) target;
                verificationActivity.navigateBack();
                break;
            case 8:
                de.gallalor.shared.views.BaseActivity forgottenActivity = (MySmarTestPasswordForgottenActivity) target;
                forgottenActivity.navigateBack();
                break;
            case 9:
                de.gallalor.shared.views.BaseActivity resetActivity = (MySmarTestPasswordResetActivity) target;
                resetActivity.navigateBack();
                break;
            case 10:
                de.gallalor.shared.views.BaseActivity deletionActivity = (MySmarTestAccountDeletionActivity) target;
                deletionActivity.navigateBack();
                break;
            case 11:
                de.gallalor.shared.views.BaseActivity mailChangeActivity = (MySmarTestMailChangeActivity) target;
                mailChangeActivity.navigateBack();
                break;
            case 12:
                de.gallalor.shared.views.BaseActivity passwordChangeActivity = (MySmarTestPasswordChangeActivity) target;
                passwordChangeActivity.navigateBack();
                break;
            case 13:
                Intent settingsResult = new Intent();
                MySmarTestSettingsActivity settingsActivity = (MySmarTestSettingsActivity) target;
                // Result code -1 equals Activity.RESULT_OK, so leaving settings with back reports
                // success with an empty Intent, whereas kinds 1 and 23 report cancellation.
                settingsActivity.setResult(-1, settingsResult);
                settingsActivity.finish();
                settingsActivity.overridePendingTransition(2130772000, 2130772021);
                break;
            case 14:
                ((MySmarTestLoginActivity) target).navigateBack();
                break;
            case 15:
                MySmarTestMailConfirmActivity mailConfirmActivity = (MySmarTestMailConfirmActivity) target;
                mailConfirmActivity.navigateBack();
                // The new email entry is removed from the secret store after navigateBack() is
                // called, on every back press from this screen.
                mailConfirmActivity.getPortalClient().removeNewEmailFromSecretStore();
                break;
            case 16:
                ((MySmarTestMfaLoginActivity) target).navigateBack();
                break;
            case 17:
                ((MySmarTestRegisterActivity) target).goToIntro();
                break;
            case 18:
                de.gallalor.shared.views.BaseActivity competenceActivity = (MySmarTestCompetenceCenterActivity) target;
                competenceActivity.navigateBack();
                break;
            case 19:
                de.gallalor.shared.views.BaseActivity scanActivity = (MySmarTestScanActivity) target;
                scanActivity.navigateBack();
                break;
            case 20:
                de.gallalor.shared.views.BaseActivity instructionActivity = (MySmarTestScanInstructionActivity) target;
                instructionActivity.navigateBack();
                break;
            case 21:
                de.gallalor.shared.views.BaseActivity shareListActivity = (MySmarTestShareListActivity) target;
                shareListActivity.navigateBack();
                break;
            case 22:
                AbstractTestScanActivity testScanActivity = (AbstractTestScanActivity) target;
                // Back does not leave the scan here; it only shows a confirmation dialog whose
                // message and button texts come from resource ids. The positive button runs
                // cancel() on the activity, and the negative one just dismisses the dialog.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(testScanActivity);
                builder.setMessage(2132017922);
                builder.setPositiveButton(2132017208, (dialog, which) -> testScanActivity.cancel());
                builder.setNegativeButton(2132017206, (dialog, which) -> dialog.dismiss());
                builder.show();
                break;
            case 23:
                CameraActivity cameraActivity = (CameraActivity) target;
                // The toolbar button is looked up by id on each press. A null result means no such
                // view is found, and the branch then ends by throwing instead of finishing.
                View leftButton = cameraActivity.findViewById(de.gallalor.analysis.R.id.toolbar_left_button);
                if (leftButton == null) {
                    app.util.Checks.throwUninitialized("toolbar_left_button");
                    throw null;
                } else if (leftButton.getVisibility() != 0) {
                    cameraActivity.setResult(0, new Intent());
                    cameraActivity.finish();
                    cameraActivity.overridePendingTransition(2130772000, 2130772021);
                } else {
                    cameraActivity.setResult(0, new Intent());
                    cameraActivity.finish();
                    cameraActivity.overridePendingTransition(2130772000, 2130772021);
                }
                break;
            case 24:
                BaseCameraCheckActivity cameraCheckActivity = (BaseCameraCheckActivity) target;
                // Finishes when isRepeatFlow is true or when isPaused is false. If both hold,
                // finish() and the transition run twice in a row. A paused host outside repeat
                // flow stays open, and the press has no effect.
                if (cameraCheckActivity.isRepeatFlow) {
                    cameraCheckActivity.finish();
                    cameraCheckActivity.overridePendingTransition(2130772000, 2130772021);
                }
                if (!cameraCheckActivity.isPaused) {
                    cameraCheckActivity.finish();
                    cameraCheckActivity.overridePendingTransition(2130772000, 2130772021);
                    break;
                }
                break;
            case 25:
                NotificationActivity notificationActivity = (NotificationActivity) target;
                View nextButton = notificationActivity.nextButton;
                // nextButton is a field of NotificationActivity; if it is null, the branch throws
                // instead of finishing.
                if (nextButton == null) {
                    app.util.Checks.throwUninitialized("notifcationNextButton");
                    throw null;
                } else if (nextButton.getVisibility() == 0) {
                    notificationActivity.finish();
                    break;
                } else {
                    notificationActivity.finishAffinity();
                    break;
                }
            case 26:
                Timber.d("onBackPressed()");
                PinActivity pinActivity = (PinActivity) target;
                // viewModel must already be set when back is pressed, or the branch throws.
                LockscreenPinController controller = pinActivity.viewModel;
                if (controller == null) {
                    app.util.Checks.throwUninitialized("viewModel");
                    throw null;
                } else if (app.util.Checks.areEqual(controller.settings, lockscreen.PinChangeState.INSTANCE)) {
                    pinActivity.navigateBack();
                    break;
                }
                break;
            case 27:
                de.gallalor.shared.views.BaseActivity privacyActivity = (VitdPrivacySettingActivity) target;
                privacyActivity.navigateBack();
                break;
            case 28:
                de.gallalor.shared.views.BaseActivity setupBaseActivity = (SetupBaseActivity) target;
                setupBaseActivity.navigateBack();
                break;
            default:
                // Every kind not listed, including negative values and values above 28, lands here
                // and expects a SupportActivity host.
                de.gallalor.shared.views.BaseActivity supportActivity = (SupportActivity) target;
                supportActivity.navigateBack();
                break;
        }
    }
}
