package base

/**
 * Base type of the app's backend clients.
 */
abstract class BackendClient
