/*
 * Routes a tap on one settings row to its action, chosen by the option value fixed at
 * construction. onClick casts the host adapter to VitdSettingsAdapter and reads two activity
 * references from it. Each switch case then either starts a screen with its extras and transition,
 * or shows a confirmation dialog. Option values that match no case leave the click without effect.
 */
package app.settings2;

import app.util.Checks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.ralrirex.smartest.vitd.views.VitdCameraCheckActivity;
import com.ralrirex.smartest.vitd.views.VitdLeafletActivity;
import com.ralrirex.smartest.vitd.views.VitdPrivacySettingActivity;
import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity;

import de.gallalor.base.views.PinActivity;
import de.gallalor.base.views.SupportActivity;
import de.gallalor.base.views.settings.CustomizationSettingsActivity;
import de.gallalor.base.views.settings.SettingsAdapter;

import androidx.appcompat.app.AlertDialog;

import renvozo.listeners.DialogActionListener;
import renvozo.listeners.DismissDialogListener;

import setup.ScreenSetup;

import vitdsettings.VitdSettingsAdapter;

public final class SettingsItemClickListener implements View.OnClickListener {
    /**
     * Supplies the activities used for launching and the object handed to the dialog's
     * positive-button listener.
     */
    public final SettingsAdapter host;
    /**
     * Compared against the case labels in onClick; one listener instance always performs the same
     * action.
     */
    public final int option;

    public SettingsItemClickListener(SettingsAdapter host, int i) {
        this.host = host;
        this.option = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        SettingsAdapter adapter = this.host;
        Checks.checkNotNull("this$0", adapter);
        // Throws ClassCastException if the host is any other SettingsAdapter subclass.
        VitdSettingsAdapter settingsAdapter = (VitdSettingsAdapter) adapter;
        int i2 = this.option;
        // Some cases launch from this settings activity and others from the adapter's activity
        // field, so each case uses the reference shown in it.
        VitDSettingsActivity vitDSettingsActivity = settingsAdapter.settingsActivity;
        Activity activity = settingsAdapter.activity;
        switch (i2) {
            case 2132017885:
                activity.startActivity(new Intent(activity, CustomizationSettingsActivity.class));
                // The two arguments are the enter and exit animations; the same pair follows every
                // launch here except the leaflet screen.
                activity.overridePendingTransition(2130772001, 2130772020);
                break;
            case 2132017892:
                AlertDialog.Builder materialAlertDialogBuilder = new AlertDialog.Builder(activity);
                materialAlertDialogBuilder.setMessage(2132017893);
                // Only the positive button receives the adapter; the negative listener gets no
                // reference to it.
                materialAlertDialogBuilder.setPositiveButton(2132017226, new DialogActionListener(3, settingsAdapter));
                materialAlertDialogBuilder.setNegativeButton(2132017217, new DismissDialogListener(7));
                materialAlertDialogBuilder.show();
                break;
            case 2132017887:
                intent = new Intent(vitDSettingsActivity, VitdCameraCheckActivity.class);
                intent.putExtra("repeat", true);
                vitDSettingsActivity.startActivity(intent);
                vitDSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                break;
            case 2132017888:
                intent = new Intent(vitDSettingsActivity, VitdLeafletActivity.class);
                vitDSettingsActivity.startActivity(intent);
                break;
            case 2132017889:
                ScreenSetup screenSetup = new ScreenSetup();
                // The screen setup is bound to the activity and applied before the library list is
                // built and started.
                Checks.bindActivity(screenSetup, activity);
                screenSetup.apply();
                LibsBuilder libsBuilder = new LibsBuilder();
                libsBuilder.setEdgeToEdge(true);
                libsBuilder.setSearchEnabled(true);
                libsBuilder.setShowVersion(false);
                libsBuilder.setAboutMinimalDesign(true);
                Intent intent2 = new Intent(activity, LibsActivity.class);
                // The whole builder travels as the data extra, and the edge-to-edge and search
                // flags are also copied into their own extras, read back from the builder so both
                // places agree.
                intent2.putExtra("data", libsBuilder);
                intent2.putExtra("ABOUT_LIBRARIES_EDGE_TO_EDGE", libsBuilder.getEdgeToEdge());
                intent2.putExtra("ABOUT_LIBRARIES_SEARCH_ENABLED", libsBuilder.getSearchEnabled());
                intent2.addFlags(268435456);
                activity.startActivity(intent2);
                activity.overridePendingTransition(2130772001, 2130772020);
                break;
            case 2132017890:
                intent = new Intent(activity, PinActivity.class);
                // The boolean extras set in these cases (change, repeat, setup_privacy) are the
                // only per-launch state this listener passes to the started screens.
                intent.putExtra("change", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(2130772001, 2130772020);
                break;
            case 2132017891:
                Intent intent3 = new Intent(vitDSettingsActivity, VitdPrivacySettingActivity.class);
                intent3.putExtra("setup_privacy", false);
                vitDSettingsActivity.startActivity(intent3);
                vitDSettingsActivity.overridePendingTransition(2130772001, 2130772020);
                break;
            case 2132017894:
                activity.startActivity(new Intent(activity, SupportActivity.class));
                activity.overridePendingTransition(2130772001, 2130772020);
                break;
            default:
                break;
        }
    }
}
