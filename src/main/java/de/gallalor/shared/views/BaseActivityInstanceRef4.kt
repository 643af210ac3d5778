/*
 * Kodein type token that keeps AppConfig as a concrete subclass, so the type survives erasure.
 */
package de.gallalor.shared.views

import app.config.AppConfig

import org.kodein.type.TypeReference

class BaseActivityInstanceRef4 : TypeReference<AppConfig>()
