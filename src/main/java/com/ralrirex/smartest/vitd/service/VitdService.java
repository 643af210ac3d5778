/*
 * App state for the vitd app. It wires its helpers around the shared base state, registers itself
 * for background events, and empties its own database tables on a state reset. It picks the app
 * config from the selected workflow once the camera is checked. The constructor builds every
 * helper from the application and selector passed in, sharing the pin store with the portal
 * settings.
 */
package com.ralrirex.smartest.vitd.service;

import app.core.CoroutineLauncher;

import app.config.AppConfig;

import app.database.schema.DatabaseInstance;

import app.bootstrap.BaseApplication;

import storage.DatabaseHolder;

import workflow.WorkflowSelector;

import app.timer.TimerService;

import app.util.Checks;

import android.content.Intent;

import com.gallalor.appsshared.persistence.db.SharedDatabaseError;
import com.gallalor.mobile.payload.Workflow;
import com.ralrirex.smartest.vitd.views.VitdMainActivity;

import de.gallalor.base.service.BaseAppState;

import app.lifecycle.BackgroundChecker;

import handlers.BackgroundListener;
import com.gallalor.appsshared.core.analytics.Analytics;

import com.gallalor.appsshared.core.configuration.apps.HomeConfigs;
import com.gallalor.appsshared.core.configuration.apps.ProfUseConfigs;

import portal.PortalSettings;

import security.PinStore;

import settings.AndroidConfigHolder;

public final class VitdService extends BaseAppState {
    public final BaseApplication activity;
    public final PinStore workflowDelegate;

    public final Analytics cameraController;
    public final AndroidConfigHolder payloadHandler;
    public final PortalSettings portalSettings;

    public VitdService(BaseApplication activity, BackgroundChecker backgroundChecker, WorkflowSelector workflowSelectorInterface, TimerService timerService) {
        super(activity, backgroundChecker, workflowSelectorInterface, timerService);
        // The application argument is not checked here, and the other three are checked only after
        // the superclass constructor has already received them.
        Checks.checkNotNullParameter("backgroundChecker", backgroundChecker);
        Checks.checkNotNullParameter("workflowSelectorInterface", workflowSelectorInterface);
        Checks.checkNotNullParameter("timerService", timerService);
        this.activity = activity;

        // The pin store is built before the portal settings because the settings take it as an
        // argument.
        workflowDelegate = new PinStore(this, workflowSelectorInterface);

        // The analytics tracker that the app state fetch reports its outcome to.
        cameraController = new Analytics(this);

        payloadHandler = new AndroidConfigHolder(activity);
        portalSettings = new PortalSettings(workflowDelegate, this);

        // The listener is registered last, once every field of this state has been assigned.
        backgroundChecker.listeners.add(new BackgroundListener(this));
    }

    @Override
    public final void setOverlayUseCameraX(boolean overlay) {
        // The setting is applied in a coroutine on the inherited scope, so it may not have taken
        // effect yet when this method returns.
        AppStateImpl$overlayUseCameraX$1 coroutine = new AppStateImpl$overlayUseCameraX$1(overlay, null);
        CoroutineLauncher.launch(scope, null, null, coroutine, 3);
    }

    @Override
    public final void clearState() {
        // The base state is cleared first. The batch data and history tables are emptied next,
        // which fails with a shared database error if the database holder is still null.
        super.clearState();

        DatabaseInstance database = DatabaseHolder.database;
        if (database == null) {
            throw new SharedDatabaseError("Not instantiated");
        }

        database.batchDataQueries.clear();
        database.historyQueries.clear();
    }

    @Override
    public final AppConfig getWorkflow() {
        // Until the camera is checked, the home config is always used and the selector is not asked.
        if (!cameraChecked) {
            return HomeConfigs.INSTANCE.getFor(appMode);
        } else {
            // Only the ProfUse1 workflow maps to ProfUseConfigs. Any other workflow falls back to
            // the home configs for the current app mode.
            Workflow workflow = workflowSelector.resolveWorkflow();
            switch (workflow) {
                case ProfUse1:
                    {
                        return ProfUseConfigs.INSTANCE.getFor(appMode);
                    }

                default:
                    {
                        return HomeConfigs.INSTANCE.getFor(appMode);
                    }
            }
        }
    }

    @Override
    public final Intent getHomeIntent() {
        // The home intent always targets VitdMainActivity and is built from the application given
        // to the constructor.
        return new Intent(activity, VitdMainActivity.class);
    }
}
