package com.gallalor.appsshared.utils.logging

/**
 * Severity of a log line; each log sink says which levels it takes.
 */
enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }
