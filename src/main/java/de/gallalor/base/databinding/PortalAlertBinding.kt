/*
 * Holds the alert layout's views: a timer row with its remaining time, a change button, and a seek
 * bar between two speaker icons with a volume text. It has no inflate or bind, so whoever builds
 * it passes every view in.
 */
package de.gallalor.base.databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/portal_alert (the volume alert), bound by VolumeAlertActivity.bindViews. */
class PortalAlertBinding(
    private val rootView: ConstraintLayout,
    @JvmField val alertTimer: LinearLayout,
    @JvmField val remainingTime: TextView,
    @JvmField val changeBtn: Button,
    @JvmField val seekBar: SeekBar,
    @JvmField val speakerLow: ImageView,
    @JvmField val volumeTxt: TextView,
    @JvmField val speakerHigh: ImageView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
