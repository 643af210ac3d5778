package de.gallalor.base.views

import app.listeners2.WebContentActivity

class TermsActivity : WebContentActivity() {
    override val titleResId: Int
        get() = R.string.title_terms
    /**
     * The page shown is whatever URL the binding's config holds.
     */
    override fun getUrl(): String {
        return viewBinding.config.url
    }
}
