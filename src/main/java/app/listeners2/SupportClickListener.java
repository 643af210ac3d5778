/*
 * Runs one support action per click for SupportActivity. The kind passed to the constructor is the
 * only input, and the clicked view is ignored. Dialing and map search are left to the activity,
 * while the email intent is built here.
 */
package app.listeners2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import de.gallalor.base.views.SupportActivity;

import app.util.Checks;

/**
 * Kind selects the support action: 0 goes back, 1 and any other value dial the support number, 2
 * composes an email, and 3 to 5 all search the support address on a map.
 */
public final class SupportClickListener implements View.OnClickListener {
    public final int kind;
    public final SupportActivity target;

    public SupportClickListener(SupportActivity supportActivity, int i10) {
        this.kind = i10;
        this.target = supportActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.kind;
        SupportActivity supportActivity = this.target;
        switch (i10) {
            case 0:
                Checks.checkNotNullParameter("this$0", supportActivity);
                supportActivity.goBack();
                return;
            case 1:
                Checks.checkNotNullParameter("this$0", supportActivity);
                // callSupport holds all the dialing logic; this branch only forwards the click.
                supportActivity.callSupport();
                return;
            case 2:
                Checks.checkNotNullParameter("this$0", supportActivity);
                Intent intent = new Intent("android.intent.action.SENDTO");
                // Uri.fromParts builds a mailto URI from the address in a string resource and
                // encodes it as needed. ACTION_SENDTO with a mailto URI limits the choice to apps
                // that handle email.
                intent.setData(Uri.fromParts("mailto", supportActivity.getString(2132017916), null));
                // If no mail app is installed, the address is shown instead.
                try {
                    // startActivity throws ActivityNotFoundException synchronously when no
                    // activity matches, so a try block around this call is enough to catch that
                    // case.
                    supportActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(supportActivity, supportActivity.getString(2132017916), Toast.LENGTH_LONG).show();
                }
                return;
            case 3:
                Checks.checkNotNullParameter("this$0", supportActivity);
                supportActivity.openMapSearch();
                return;
            case 4:
                Checks.checkNotNullParameter("this$0", supportActivity);
                supportActivity.openMapSearch();
                return;
            case 5:
                Checks.checkNotNullParameter("this$0", supportActivity);
                supportActivity.openMapSearch();
                return;
            default:
                Checks.checkNotNullParameter("this$0", supportActivity);
                supportActivity.callSupport();
                return;
        }
    }
}
