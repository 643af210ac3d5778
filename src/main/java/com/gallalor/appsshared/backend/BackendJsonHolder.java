/*
 * Exposes a shared kotlinx Json instance as a static field, fetched once at class initialisation.
 */
package com.gallalor.appsshared.backend;

import kotlinx.serialization.json.Json;

public abstract class BackendJsonHolder {
    public static final Json json = BackendAPIKt.getJson();
}
