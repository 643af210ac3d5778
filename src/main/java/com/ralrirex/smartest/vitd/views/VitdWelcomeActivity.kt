package com.ralrirex.smartest.vitd.views

import U5.WelcomeActivity

class VitdWelcomeActivity: WelcomeActivity()
