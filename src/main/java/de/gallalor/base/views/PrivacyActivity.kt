/*
 * Shows the privacy policy web page under the privacy title, with its URL from the app's URL
 * configuration.
 */
package de.gallalor.base.views

import app.listeners2.WebContentActivity as PolicyBaseActivity
import de.gallalor.base.R

class PrivacyActivity : PolicyBaseActivity() {
    override fun getTitleResId(): Int = R.string.privacy_title

    override fun getUrl(): String = appConfig.urlConfig.privacyURL

}
