/*
 * Kodein type token that keeps AndroidAppState as a concrete subclass, so the type survives
 * erasure.
 */
package de.gallalor.shared.views

import de.gallalor.shared.service.AndroidAppState

import org.kodein.type.TypeReference

class BaseActivityInstanceRef1 : TypeReference<AndroidAppState>()
