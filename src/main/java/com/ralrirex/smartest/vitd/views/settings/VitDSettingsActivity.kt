/*
 * Gives the shared settings screen VitD's title; everything else comes from BaseSettingsActivity.
 */
package com.ralrirex.smartest.vitd.views.settings

import app.settings2.BaseSettingsActivity
import com.ralrirex.smartest.vitd.R

/** The settings screen of VitD. */
class VitDSettingsActivity : BaseSettingsActivity() {
    override fun getTitleResId(): Int = R.string.vitd_title_activity_settings
}
