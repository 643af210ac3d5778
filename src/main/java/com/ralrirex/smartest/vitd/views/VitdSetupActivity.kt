package com.ralrirex.smartest.vitd.views

import U5.SetupBaseActivity

class VitdSetupActivity: SetupBaseActivity()
