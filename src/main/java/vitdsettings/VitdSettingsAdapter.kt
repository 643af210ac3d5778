package vitdsettings

import com.ralrirex.smartest.vitd.views.settings.VitDSettingsActivity
import de.gallalor.base.views.settings.SettingsAdapter

/** The VitD settings list: its rows are string ids, whose clicks SettingsItemClickListener handles on VitDSettingsActivity. */
class VitdSettingsAdapter(items: ArrayList<Int>, @JvmField val settingsActivity: VitDSettingsActivity) :
    SettingsAdapter(items, settingsActivity, settingsActivity.appState)
