/*
 * Turns the validation layout into typed references. inflate builds the views and passes the root
 * to bind. bind finds the title, the video layout and the validation button below that root by id,
 * and keeps them together with the root, cast to RelativeLayout.
 */
package com.gallalor.android.renvozo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import de.gallalor.base.R

/** View binding of layout/validation. */
class ValidationBinding(
    private val rootView: RelativeLayout,
    @JvmField val titleView: TextView,
    @JvmField val validationVideoLayout: LinearLayout,
    @JvmField val deviceValidationButton: Button
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * With the defaults the layout is inflated without a parent and left unattached, so the
         * returned root belongs to no view hierarchy yet.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ValidationBinding =
            bind(inflater.inflate(R.layout.validation, parent, attachToParent))

        @JvmStatic
        fun bind(view: View): ValidationBinding {
            // A missing id fails here with its resource name instead of leaving a null field, and
            // the later lookups are then not reached.
            val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title_view))
            val validationVideoLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.validation_video_layout)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.validation_video_layout))
            val deviceValidationButton = ViewBindings.findChildViewById<Button>(view, R.id.device_validation_button)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.device_validation_button))
            // Any root other than a RelativeLayout makes this cast throw.
            return ValidationBinding(view as RelativeLayout, titleView, validationVideoLayout, deviceValidationButton)
        }
    }
}
