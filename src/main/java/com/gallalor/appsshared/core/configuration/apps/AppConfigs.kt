/*
 * Both configuration objects call vitDConfig, and the only differences between them are the
 * professional flag for the result texts and the portal user type. The timer, version code, PIN
 * and policy date are shared.
 */
package com.gallalor.appsshared.core.configuration.apps

import app.analysis.AnalysisConfig
import app.backend.BackendConfig
import app.config.ApiKeys
import app.config.AppConfig
import app.config.RenvoZoConfig
import app.config.UrlConfig
import app.result.ResultConfig
import app.timer.TimerConfig
import com.gallalor.appsshared.core.configuration.App
import com.gallalor.appsshared.core.configuration.AppMode
import com.gallalor.appsshared.core.configuration.AppVariant
import com.gallalor.appsshared.persistence.timer.Time
import com.gallalor.appsshared.portal.BuildKonfig
import com.gallalor.appsshared.portal.core.Portal

/**
 * The VitD app's configuration for its home-use workflows: the backend and portal come from the
 * settings (BackendConfig.fromSettings, BuildKonfig), so the app mode picks nothing else here. No API
 * keys are built in: crash reporting and analytics stay without a key.
 */
object HomeConfigs {
    fun getFor(mode: AppMode): AppConfig = vitDConfig(false, Portal.UserType.DEFAULT)
}

/** The same for the professional-use workflow: the PR1 result texts and a professional portal user. */
object ProfUseConfigs {
    fun getFor(mode: AppMode): AppConfig = vitDConfig(true, Portal.UserType.PROFESSIONAL)
}

/**
 * AppConfig takes its values by position, so the order of the arguments below must follow its
 * constructor. professional goes only to vitDTestValueConfig, and userType goes only to the portal
 * config.
 */
private fun vitDConfig(professional: Boolean, userType: Portal.UserType): AppConfig {
    // Read once per call, so the App's product name and the backend config come from the same
    // settings.
    val backend = BackendConfig.fromSettings()
    // Nothing is cached: each getFor call reads the settings again and builds a new AppConfig.
    return AppConfig(
        App(VERSION_CODE, backend.productName), AppVariant(), "ng/ml",
        AppVitDKt.vitDTestValueConfig(professional),
        // 10 minutes of incubation, then 5 minutes to scan the strip
        TimerConfig(Time(10), Time(5)),
        AnalysisConfig(), backend, ApiKeys("", ""), RenvoZoConfig(), UrlConfig(), ResultConfig(),
        true, null, false,
        Portal.Config(BuildKonfig.SMARTEST_CLIENT_ORIGIN_DEV, "VitD", userType),
        null, listOf(DEMO_PIN), 0.5, PRIVACY_POLICY_EFFECTIVE_DATE,
    )
}

/** The version of this build: 2.0.7, which the app state request names. */
private const val VERSION_CODE = 207

/** The PIN that the settings' demo-mode dialog accepts (eight taps on the version row open it). */
private const val DEMO_PIN = "2580"

/** The effective date of the current privacy policy (epoch seconds); it is the policy's version. */
private const val PRIVACY_POLICY_EFFECTIVE_DATE = 1704067200L
