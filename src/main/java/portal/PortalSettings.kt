/*
 * Decides whether the portal intro runs: only while the portal feature is on and no questionnaire
 * answers are stored yet.
 */
package portal

import de.gallalor.base.service.BaseAppState
import features.FeatureFlags

/** The portal's part of the set-up: its intro questions come once, where the portal is on. */
class PortalSettings(private val featureFlags: FeatureFlags, private val appState: BaseAppState) {
    fun shouldShowIntro(): Boolean = featureFlags.isEnabled() && !appState.questionnaireSet
}
