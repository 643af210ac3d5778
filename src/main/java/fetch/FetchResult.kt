package fetch

/** The callback that an app-state fetch hands its outcome to (true when it succeeded). */
typealias FetchResult = (Boolean) -> Unit
