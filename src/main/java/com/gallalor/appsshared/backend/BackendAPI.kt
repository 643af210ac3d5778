/*
 * Shared JSON setup that ignores unknown keys, parses leniently, and writes defaults.
 */
package com.gallalor.appsshared.backend

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    prettyPrint = true
    encodeDefaults = true
}
