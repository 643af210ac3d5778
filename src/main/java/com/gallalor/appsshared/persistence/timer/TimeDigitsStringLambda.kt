package com.gallalor.appsshared.persistence.timer

import java.util.Locale

import kotlin.math.abs

private class TimeDigitsStringLambda(val digits: Digits) : () -> String {
    override operator fun invoke(): String {
        // Absolute values keep negative durations from printing a minus sign; 5 minutes 7 seconds
        // gives "05:07".
        val minutesString = String.format(Locale.ENGLISH, "%02d", abs(digits.minutes))
        val secondsString = String.format(Locale.ENGLISH, "%02d", abs(digits.seconds))

        return "$minutesString:$secondsString"
    }

}
