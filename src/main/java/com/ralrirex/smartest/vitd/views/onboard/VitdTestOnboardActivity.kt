package com.ralrirex.smartest.vitd.views.onboard

import de.gallalor.base.views.onboard.OnboardBaseActivity

/** The test onboarding of VitD, shown before the guided test. */
class VitdTestOnboardActivity : OnboardBaseActivity()
