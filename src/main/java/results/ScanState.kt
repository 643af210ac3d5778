package results

/** How the last test scan ended, kept in the settings under AbstractCameraActivity.SCAN_STATE_KEY. */
enum class ScanState { ABORTED }
