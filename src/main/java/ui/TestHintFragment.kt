/*
 * Builds its view in code: a single TextView with the strip hint text and no layout file, styled
 * only by the theme of the inflater's context.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.gallalor.analysis.R

/** The hint that the scan screen lays over the camera for a test strip: how to hold the strip. */
class TestHintFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.cameraHelperText_abbott) }
}
