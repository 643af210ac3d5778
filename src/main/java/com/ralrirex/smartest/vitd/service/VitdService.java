package com.ralrirex.smartest.vitd.service;

import app.core.CoroutineLauncher;

import app.config.AppConfig;

import app.database.schema.DatabaseInstance;

import app.ui2.BaseActivity;

import storage.DatabaseHolder;

import workflow.WorkflowSelectorInterface;

import app.timer.TimerService;

import app.util.Checks;

import android.content.Intent;

import com.gallalor.appsshared.core.workflowselector.WorkflowSelector;
import com.gallalor.appsshared.persistence.db.SharedDatabaseError;
import com.gallalor.mobile.payload.Workflow;
import com.ralrirex.smartest.vitd.views.VitdMainActivity;

import de.gallalor.base.service.BaseAppState;

import background.BackgroundChecker;

import handlers.BackgroundListener;
import handlers.CameraController;

import presets.DefaultConfig;
import presets.ProfessionalConfig;

import store.ConfigHolder;
import store.PinStore;

/**
 * App state for the vitd feature: camera, payload config and a listener on background changes.
 */
public final class VitdService extends BaseAppState {
    public final BaseActivity activity;
    public final PinStore workflowDelegate;

    public final CameraController cameraController;
    public final ConfigHolder payloadHandler;

    public VitdService(BaseActivity activity, BackgroundChecker backgroundChecker, WorkflowSelectorInterface workflowSelectorInterface, TimerService timerService) {
        super(activity, backgroundChecker, workflowSelectorInterface, timerService);
        // The activity is not checked here; it is passed to the superclass first.
        Checks.checkNotNullParameter("backgroundChecker", backgroundChecker);
        Checks.checkNotNullParameter("workflowSelectorInterface", workflowSelectorInterface);
        Checks.checkNotNullParameter("timerService", timerService);
        this.activity = activity;

        workflowDelegate = new PinStore(this, workflowSelectorInterface);

        // getWorkflow is called from the constructor, so the superclass must already have set the
        // context and workflow fields it reads.
        cameraController = new CameraController(activity, getWorkflow().apiKeys.key, this, workflowDelegate);

        // Created after the camera controller; the controller gets the workflow delegate built
        // just above.
        payloadHandler = new ConfigHolder(activity);

        // Adds a listener and never removes it, so the checker keeps this instance reachable.
        backgroundChecker.listeners.add(new BackgroundListener(this));
    }

    @Override
    public final void setOverlayUseCameraX(boolean overlay) {
        AppStateImpl$overlayUseCameraX$1 coroutine = new AppStateImpl$overlayUseCameraX$1(overlay, null);
        // Runs on the shared state scope and returns before the coroutine finishes.
        CoroutineLauncher.launch(scope, null, null, coroutine, 3);
    }

    @Override
    public final void clearState() {
        // Base state is cleared first; a missing database then throws after that part is done.
        super.clearState();

        DatabaseInstance database = DatabaseHolder.instance;
        if (database == null) {
            throw new SharedDatabaseError("Not instantiated");
        }

        // Both tables are emptied; if the second clear fails, the first stays cleared.
        database.primaryTable.clear();
        database.secondaryTable.clear();
    }

    @Override
    public final AppConfig getWorkflow() {
        // With selection off, the default config is always used.
        if (!workflowSelectionEnabled) {
            AppConfig profUseDatabase = DefaultConfig.CONFIG;
            return DefaultConfig.forContext(context);
        } else {
            Workflow workflow = ((WorkflowSelector) workflowSelector).resolveWorkflow();
            switch (workflow) {
                // Only ProfUse1 gets the professional config; every other workflow falls back to
                // default.
                case ProfUse1:
                    {
                        AppConfig profUseDatabase = ProfessionalConfig.CONFIG;
                        return ProfessionalConfig.forContext(context);
                    }

                default:
                    {
                        AppConfig profUseDatabase = DefaultConfig.CONFIG;
                        return DefaultConfig.forContext(context);
                    }
            }
        }
    }

    @Override
    public final Intent getHomeIntent() {
        // Home always goes to the vitd main screen, whatever workflow is active.
        return new Intent(activity, VitdMainActivity.class);
    }
}
