/*
 * Thin static wrappers that each forward to one Android notification-channel, job-scheduling,
 * vibration, configuration or canvas clip-out method or constructor. The three channel factories
 * use fixed ids and names; importance 3 is IMPORTANCE_DEFAULT and 4 is IMPORTANCE_HIGH. Every
 * platform call here exists only from API 26 on, so callers must check the device's API level
 * before calling.
 */
package animation.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.VibrationEffect;

public abstract class PlatformApi {
    public static NotificationChannel createMeasurementChannel() {
        return new NotificationChannel("measurement_timer_notification", "Measurement Timer Notification", 3);
    }

    public static void setLightColor(NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(Color.RED);
    }

    public static void configureStorageNotLow(JobInfo.Builder builder, boolean switchOption) {
        builder.setRequiresStorageNotLow(switchOption);
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }

    public static NotificationChannel createIncubationChannel() {
        return new NotificationChannel("incubation_timer_notification", "Incubation Timer Notification", 4);
    }

    /**
     * The platform returns null when no channel with this id exists.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Uses the same channel id as getAvailabilityChannel, with the display name supplied by
        // the caller.
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static VibrationEffect createVibration() {
        // A single 50 ms pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE.
        return VibrationEffect.createOneShot(50L, -1);
    }

    public static void noOp() {
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean z) {
        builder.setRequiresBatteryNotLow(z);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // colorMode is a bitmask built from Configuration.COLOR_MODE_* flags.
        configuration.colorMode = colorMode;
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        // Removes the path's interior from the clip, so later drawing lands only outside it.
        canvas.clipOutPath(path);
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }
}
