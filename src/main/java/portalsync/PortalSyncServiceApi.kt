/*
 * Declares the two calls that start portal sync work; both return nothing, so a caller learns
 * nothing of the outcome from them.
 */
package portalsync

/**
 * Keeps the local history and the web-portal account in step: startSync pulls the portal's results
 * into the history and queues the uploads of local ones; startUpload queues one result's upload.
 */
interface PortalSyncServiceApi {
    fun startSync()

    fun startUpload(testresultId: Long)
}
