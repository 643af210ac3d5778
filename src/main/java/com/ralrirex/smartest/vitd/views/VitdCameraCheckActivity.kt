/*
 * Declares the camera check screen, inheriting all behaviour from BaseCameraCheckActivity.
 */
package com.ralrirex.smartest.vitd.views

import de.gallalor.base.views.BaseCameraCheckActivity

class VitdCameraCheckActivity : BaseCameraCheckActivity()
