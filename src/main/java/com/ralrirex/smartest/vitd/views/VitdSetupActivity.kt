/*
 * Declares the setup screen, inheriting all behaviour from SetupBaseActivity.
 */
package com.ralrirex.smartest.vitd.views

import app.listeners2.SetupBaseActivity

class VitdSetupActivity: SetupBaseActivity()
