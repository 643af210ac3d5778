package bindings

import android.widget.Button
import androidx.viewbinding.ViewBinding

/** View binding of an included button layout (its root is the button), used by the camera check and the setup screen. */
class ButtonBinding(
    private val rootView: Button,
    @JvmField val button: Button
) : ViewBinding {
    override fun getRoot(): Button = rootView
}
