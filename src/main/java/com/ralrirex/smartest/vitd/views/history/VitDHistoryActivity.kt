package com.ralrirex.smartest.vitd.views.history

import de.gallalor.base.views.history.HistoryActivity

/** The history screen of VitD. */
class VitDHistoryActivity : HistoryActivity()
