package de.gallalor.shared.modules

import android.app.Application
import android.content.Context
import app.config.AppConfig
import app.lifecycle.BackgroundChecker
import de.gallalor.shared.service.DeviceState
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

internal object SharedModuleKtSharedModule1 : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) = with(builder) {
        // DeviceState and BackgroundChecker are bound separately, so the two types never
        // resolve to the same instance.

        // DeviceState is served by a new instance on every request
        bind<DeviceState>() with provider {
            // Context and AppConfig come from the request's DI, so both must already be bound when
            // the provider is invoked.
            DeviceState(instance<Context>(), instance<AppConfig>())
        }

        // BackgroundChecker is created once and shared; it is built lazily on first request from
        // the bound Application.
        bind<BackgroundChecker>() with singleton {
            BackgroundChecker(instance<Application>())
        }
    }
}
