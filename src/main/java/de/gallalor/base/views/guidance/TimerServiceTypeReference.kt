/*
 * Subclasses Kodein's TypeReference so the TimerService type is kept at runtime.
 */
package de.gallalor.base.views.guidance

import org.kodein.type.TypeReference
import app.timer.TimerService

class TimerServiceTypeReference : TypeReference<TimerService>()
