package bindings

/** The binding of an included one-button layout under the name that the camera check uses (widget.ActionButtonBinding). */
typealias ButtonBinding = widget.ActionButtonBinding
