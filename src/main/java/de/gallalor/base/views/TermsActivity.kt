package de.gallalor.base.views

import app.listeners2.WebContentActivity
import de.gallalor.base.R

class TermsActivity : WebContentActivity() {
    override fun getTitleResId(): Int = R.string.title_terms

    /**
     * The page shown is the terms URL of the app configuration.
     */
    override fun getUrl(): String {
        return appConfig.urlConfig.termsURL
    }
}
