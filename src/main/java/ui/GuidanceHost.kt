/*
 * Maps the player's ready callback onto showFirstStep, so an implementer writes only that method.
 */
package ui

import app.ui2.ReadyCallback

/** The screen that an AnimationView tells when its player is ready: it shows the first step then. */
interface GuidanceHost : ReadyCallback {
    fun showFirstStep()

    override fun onReady() = showFirstStep()
}
