/*
 * Three singleton states; because the class is sealed, a when over them can cover all three
 * without an else branch.
 */
package lockscreen

/**
 * What the lock screen's keypad is for: setting a new PIN (entered, then confirmed), unlocking with
 * the stored PIN, or changing it (the stored PIN first, then the new one, confirmed).
 */
sealed class LockscreenState

object PinSetupState : LockscreenState()

object PinUnlockState : LockscreenState()

object PinChangeState : LockscreenState()
