/*
 * Kodein type token that keeps ActivityService as a concrete subclass, so the type survives
 * erasure.
 */
package de.gallalor.shared.views

import services.ActivityService

import org.kodein.type.TypeReference

class BaseActivityInstanceRef2 : TypeReference<ActivityService>()
