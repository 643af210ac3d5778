/*
 * Kodein type token that keeps FeatureFlags as a concrete subclass, so the type survives erasure.
 */
package de.gallalor.shared.views

import features.FeatureFlags

import org.kodein.type.TypeReference

class BaseActivityInstanceRef3 : TypeReference<FeatureFlags>()
