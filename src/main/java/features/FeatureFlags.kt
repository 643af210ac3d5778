/*
 * Two yes/no feature switches that screens query; an implementer answers each one independently.
 */
package features

/**
 * The app's optional features as the screens ask for them: the portal (result upload icons in the
 * history, the portal sync at launch). security.PinStore implements it.
 */
interface FeatureFlags {
    fun isEnabled(): Boolean
    fun isPortalSyncEnabled(): Boolean
}
