package app.buttons

import android.view.View
import android.widget.Button
import widget.ActionButtonBinding

/** widget.ActionButtonBinding under the name and argument order that the onboarding (Java) uses. */
class ButtonBinding(rootView: View, button: Button, kind: Int) : ActionButtonBinding(rootView, kind, button)
