/*
 * Click handler on the competence center screen that carries one demand data value. Depending on
 * which constructor built it, it either launches background work with that value or opens the
 * center's address. The two constructors differ only in argument order, and that order alone picks
 * the mode.
 */
package com.gallalor.portal.share;

import app.core.CoroutineScopes;
import app.core.CoroutineLauncher;

import app.util.Checks;

import android.view.View;

import com.gallalor.appsshared.portal.core.DemandData;

import dispatch.AppDispatchers;

/**
 * Mode 0 handles the demand data in the background, mode 1 opens the competence center's address.
 */
public final class DemandDataClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor: 0 from the (demandData, activity) one, 1 from the (activity,
     * demandData) one. Any value other than 0 takes the address branch.
     */
    public final int mode;
    public final DemandData demandData;
    public final MySmarTestCompetenceCenterActivity activity;

    public DemandDataClickListener(DemandData demandData, MySmarTestCompetenceCenterActivity activity) {
        this.mode = 0;
        this.demandData = demandData;
        this.activity = activity;
    }

    public DemandDataClickListener(MySmarTestCompetenceCenterActivity activity, DemandData demandData) {
        this.mode = 1;
        this.activity = activity;
        this.demandData = demandData;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    // Both fields are checked for null before use, so a null one fails here rather
                    // than inside the coroutine.
                    Checks.checkNotNullParameter("$demandData", demandData);
                    Checks.checkNotNullParameter("this$0", activity);
                    CoroutineLauncher.launch(CoroutineScopes.create(AppDispatchers.background), null, null,
                            new MySmarTestCompetenceCenterActivity$handleDemandData$4$1(demandData, activity, null), 3);
                    return;
                }
            default:
                {
                    Checks.checkNotNullParameter("this$0", activity);
                    Checks.checkNotNullParameter("$demandData", demandData);
                    // The address is street, zip, city and country joined by single spaces. For
                    // example, street "Main St 1", zip "12345", city "Town" and country "DE" give
                    // "Main St 1 12345 Town DE".
                    activity.openAddress(demandData.getCompetenceCentersResponse().getStreet() + " "
                            + demandData.getCompetenceCentersResponse().getZip() + " "
                            + demandData.getCompetenceCentersResponse().getCity() + " "
                            + demandData.getCompetenceCentersResponse().getCountry());
                    return;
                }
        }
    }

}
