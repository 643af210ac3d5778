package de.gallalor.shared.modules

import android.app.Application
import android.content.Context
import background.BackgroundChecker
import background.BackgroundCheckerApi
import background.BackgroundCheckerImpl
import bindings.SingletonHolder
import builder.BindingBuilder
import app.config.AppConfig
import di.ModuleBuilder
import org.kodein.di.DI
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

private class SharedModuleKtSharedModule1 : (ModuleBuilder) -> Unit {
    override fun invoke(moduleBuilder: ModuleBuilder) {
        // BackgroundCheckerApi and BackgroundChecker are bound separately, so the two types never
        // resolve to the same instance.
        val bindKey = generic<BackgroundCheckerApi>()
        val builder = moduleBuilder as BindingBuilder
        val contextType = builder.contextType

        // BackgroundCheckerApi is served by a new BackgroundCheckerImpl on every request
        val provider = Provider(contextType, generic<BackgroundCheckerImpl>()) {
            // Context and AppConfig come from the request's DI, so both must already be bound when
            // the provider is invoked.
            val directDI = keyedDI.direct
            val context = directDI.getInstance(generic<Context>()) as Context
            val appConfig = directDI.getInstance(generic<AppConfig>()) as AppConfig
            BackgroundCheckerImpl(context, appConfig)
        }
        val containerBuilder = builder.containerBuilder
        val moduleName = builder.moduleName
        containerBuilder.bind(
            DI.Key(provider.contextType, provider.argType, bindKey, null),
            provider,
            moduleName,
            null
        )

        // BackgroundChecker is created once and shared
        val singletonBindKey = generic<BackgroundChecker>()
        // The trailing true and the SingletonHolder keep one BackgroundChecker for the container;
        // it is built lazily on first request from the bound Application.
        val singleton = Singleton(
            SingletonHolder(),
            contextType,
            false,
            generic<BackgroundChecker>(),
            null,
            true
        ) {
            val directDI = keyedDI.direct
            val application = directDI.getInstance(generic<Application>()) as Application
            BackgroundChecker(application)
        }
        containerBuilder.bind(
            DI.Key(singleton.contextType, singleton.argType, singletonBindKey, null),
            singleton,
            moduleName,
            null
        )
    }
}
