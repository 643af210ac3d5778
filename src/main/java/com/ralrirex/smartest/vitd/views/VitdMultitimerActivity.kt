/*
 * Declares the multi-timer screen, inheriting all behaviour from MultiTimerActivity.
 */
package com.ralrirex.smartest.vitd.views

import de.gallalor.multitimer.MultiTimerActivity

class VitdMultitimerActivity: MultiTimerActivity()
