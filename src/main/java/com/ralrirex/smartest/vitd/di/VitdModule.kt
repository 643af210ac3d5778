/*
 * Wires the VitD app's services into a Kodein module named "vitd", mostly as singletons created on
 * first request. One VitdService object is served as both BaseAppState and AndroidAppState, so
 * Analytics and PinStore get that same object. A single WorkflowSelector is shared by VitdService,
 * PinStore and the AppConfig provider, and the workflow it resolves picks the screen
 * configuration.
 */
package com.ralrirex.smartest.vitd.di

import app.bootstrap.BaseApplication
import app.config.AppConfig
import app.lifecycle.BackgroundChecker
import app.timer.TimerService
import android.app.Application
import android.content.Context
import com.gallalor.appsshared.core.analytics.Analytics
import com.gallalor.appsshared.core.configuration.appState.AppState
import com.gallalor.appsshared.core.configuration.apps.HomeConfigs
import com.gallalor.appsshared.core.configuration.apps.ProfUseConfigs
import com.gallalor.mobile.payload.Workflow
import de.gallalor.base.service.BaseAppState
import de.gallalor.shared.config.Config
import de.gallalor.shared.service.AndroidAppState
import de.gallalor.shared.service.NotificationService
import de.gallalor.shared.service.NotificationServiceImpl
import features.FeatureFlags
import settings.AndroidConfigHolder
import settings.ConfigHolder
import workflow.WorkflowSelector
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import security.PinStore
import com.ralrirex.smartest.vitd.service.VitdService
import com.gallalor.appsshared.core.workflowselector.WorkflowSelector as WorkflowSelectorImpl

val vitdModule = DI.Module("vitd") {
    // The analytics tracker; it follows the app state's analytics opt-out.
    bind<Analytics>() with singleton {
        Analytics(instance<AndroidAppState>())
    }
    bind<BaseAppState>() with singleton {
        // The bound Application must be a BaseApplication, or the cast throws ClassCastException
        // when the app state is first resolved.
        VitdService(
            instance<Application>() as BaseApplication,
            instance<BackgroundChecker>(),
            instance<WorkflowSelector>(),
            instance<TimerService>()
        )
    }
    // The screens ask for the app state under its Android type.
    bind<AndroidAppState>() with singleton { instance<BaseAppState>() }
    // The timers' notifications (the screens also name it TimerStore).
    bind<NotificationService>() with singleton {
        NotificationServiceImpl(instance<Application>())
    }
    bind<FeatureFlags>() with singleton {
        PinStore(
            instance<AndroidAppState>(),
            instance<WorkflowSelector>()
        )
    }
    // VitD's screen switches: the profiling may be skipped, but not cancelled without the consent.
    bind<Config>() with singleton { Config(false, false, null) }
    bind<ConfigHolder>() with singleton {
        AndroidConfigHolder(instance<Context>())
    }
    bind<WorkflowSelector>() with singleton {
        WorkflowSelectorImpl(Workflow.Home1)
    }
    // This is a provider, not a singleton, so each request builds a fresh AppState and picks the
    // configs again. While cameraChecked is false, Home configs are returned. After that, ProfUse1
    // selects ProfUse configs and any other workflow falls back to Home.
    bind<AppConfig>() with provider {
        val appState = AppState()
        if (!appState.cameraChecked) HomeConfigs.getFor(appState.appMode)
        else when ((instance<WorkflowSelector>() as WorkflowSelectorImpl).resolveWorkflow()) {
            Workflow.ProfUse1 -> ProfUseConfigs.getFor(appState.appMode)
            else -> HomeConfigs.getFor(appState.appMode)
        }
    }
}
