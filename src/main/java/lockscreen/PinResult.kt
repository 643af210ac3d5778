/*
 * Five outcomes: a success and a failure each for confirming and unlocking, and one for setting.
 */
package lockscreen

/** The outcome of a completed PIN entry, as the lock screen's controller reports it. */
enum class PinResult {
    SET_COMPLETE,
    CONFIRM_SUCCESS,
    CONFIRM_FAILURE,
    UNLOCK_SUCCESS,
    UNLOCK_FAILURE,
}
