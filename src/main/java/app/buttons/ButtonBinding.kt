package app.buttons

/** The binding of an included one-button layout under the name that the onboarding uses (widget.ActionButtonBinding). */
typealias ButtonBinding = widget.ActionButtonBinding
