/*
 * Declares the welcome screen, inheriting all behaviour from WelcomeActivity.
 */
package com.ralrirex.smartest.vitd.views

import app.listeners2.WelcomeActivity

class VitdWelcomeActivity: WelcomeActivity()
