package de.gallalor.base.views

import common.PolicyBaseActivity
import de.gallalor.base.R

/**
 * Shows the privacy policy, loading the URL taken from the app configuration.
 */
class PrivacyActivity : PolicyBaseActivity() {
    override val themeResource: Int
        get() = R.string.privacy_title
    override val policyUrl: String
        get() = appConfig().policy.url

}
