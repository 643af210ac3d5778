/*
 * Declaration order matters: the ordinal is added into each notification id.
 */
package de.gallalor.shared.service

/** The timer alarms: incubation over (the alarm sound plays) and measurement time over. */
enum class NotificationType {
    INCUBATION_TIMER,
    MEASUREMENT_TIMER,
}
