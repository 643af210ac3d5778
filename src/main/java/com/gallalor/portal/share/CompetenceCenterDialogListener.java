/*
 * Handles a click in the competence center choice dialog. It shows the activity's progress overlay
 * and raises it, dismisses the dialog, then starts a background coroutine for the chosen center.
 */
package com.gallalor.portal.share;

import app.core.CoroutineScopes;
import app.core.CoroutineLauncher;

import app.util.Checks;

import databinding.ActivityMailChangeBinding;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalor.appsshared.portal.core.CompetenceCenter;

import dispatch.AppDispatchers;

public final class CompetenceCenterDialogListener implements DialogInterface.OnClickListener {
    public final CompetenceCenter center;
    public final MySmarTestCompetenceCenterActivity activity;

    public CompetenceCenterDialogListener(MySmarTestCompetenceCenterActivity activity, CompetenceCenter center) {
        this.activity = activity;
        this.center = center;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // The activity's binding is read twice, and each read raises an uninitialized-property
        // error if it is still null, so this click must only arrive after the binding is set.
        ActivityMailChangeBinding binding = activity.binding;
        if (binding == null) {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }

        ((LinearLayout) binding.progressOverlay).setVisibility(View.VISIBLE);
        ActivityMailChangeBinding binding1 = activity.binding;
        if (binding1 == null) {
            Checks.throwUninitializedProperty("binding");
            throw null;
        }
        ((LinearLayout) binding1.progressOverlay).bringToFront();
        // The dialog is dismissed after the overlay is visible and on top, so the overlay is
        // already showing when the dialog goes away.
        di.dismiss();

        // The coroutine receives the activity and the selected center.
        MySmarTestCompetenceCenterActivity$handleSelectedCompetenceCenter$1$2$1$1$1 coroutine =
                new MySmarTestCompetenceCenterActivity$handleSelectedCompetenceCenter$1$2$1$1$1(activity, center, null);
        CoroutineLauncher.launch(CoroutineScopes.create(AppDispatchers.background), null, null, coroutine, 3);
    }

}
