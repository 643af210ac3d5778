/*
 * A Kodein TypeReference that keeps TimerService's type for injection lookups.
 */
package de.gallalor.base.views

import app.timer.TimerService
import org.kodein.type.TypeReference

class TimerServiceTypeRef: TypeReference<TimerService>()
