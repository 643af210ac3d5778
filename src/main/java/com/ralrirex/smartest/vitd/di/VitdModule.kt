package com.ralrirex.smartest.vitd.di

import H4.VitdStore
import I4.AppConfig
import L4.HomeConfigs
import L4.ProfUseConfigs
import P5.BaseApplication
import Q5.FeatureFlags
import S5.TimerStoreImpl
import S5.VitdStoreImpl
import N4.WorkflowSelector
import U4.TimerService
import android.app.Application
import android.content.Context
import android.content.Intent
import com.gallalor.appsshared.core.configuration.appState.AppState
import com.gallalor.appsshared.core.workflowselector.WorkflowSelectorImpl
import com.gallalor.mobile.payload.Workflow
import de.gallalor.base.service.BaseAppState
import de.gallalor.base.views.RoutingActivity
import de.gallalor.shared.service.AndroidAppState
import d6.ConfigHolder
import f6.BackgroundChecker
import f6.TimerStore
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import u5.AndroidConfigHolder
import u5.PinStore
import com.ralrirex.smartest.vitd.service.VitdService

val vitdModule = DI.Module("vitd") {
    bind<VitdStore>() with singleton {
        val appConfig = instance<AppConfig>()
        // The API keys are read once, when the singleton is first built, because AppConfig itself
        // is a provider.
        VitdStoreImpl(
            instance<Application>(),
            appConfig.apiKeys.value,
            instance<AndroidAppState>(),
            instance<FeatureFlags>()
        )
    }
    bind<BaseAppState>() with singleton {
        VitdService(
            instance<Application>() as BaseApplication,
            instance<BackgroundChecker>(),
            instance<WorkflowSelector>(),
            instance<TimerService>()
        )
    }
    bind<TimerStore>() with singleton {
        val application = instance<Application>()
        // The timer store receives this intent for RoutingActivity.
        val intent = Intent(application, RoutingActivity::class.java)
        TimerStoreImpl(
            application,
            instance<AppConfig>(),
            intent
        )
    }
    bind<FeatureFlags>() with singleton {
        PinStore(
            instance<AndroidAppState>(),
            instance<WorkflowSelector>()
        )
    }
    bind<ConfigHolder>() with singleton {
        AndroidConfigHolder(instance<Context>())
    }
    bind<WorkflowSelector>() with singleton {
        WorkflowSelectorImpl(Workflow.Home1)
    }
    // Bound with provider, not singleton, so every lookup builds a fresh AppState and picks the
    // config again; a change to cameraChecked or the resolved workflow shows up on the next
    // lookup.
    bind<AppConfig>() with provider {
        val appState = AppState()
        // Until cameraChecked is set, HomeConfigs is always used and the WorkflowSelector is never
        // resolved.
        if (!appState.cameraChecked) HomeConfigs.getFor(appState.appMode)
        else when ((instance<WorkflowSelector>() as WorkflowSelectorImpl).resolveWorkflow()) {
            Workflow.ProfUse1 -> ProfUseConfigs.getFor(appState.appMode)
            else -> HomeConfigs.getFor(appState.appMode)
        }
    }
}
