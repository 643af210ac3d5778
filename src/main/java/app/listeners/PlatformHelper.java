/*
 * Static wrappers over platform calls. They cover an animated progress update, compact HTML
 * parsing, the UTC time zone from ICU and a camera output configuration for a surface. They also
 * read the first five frame metrics by raw index, take the first locale of a list and compare
 * locale lists. Each method forwards its arguments and returns the platform's result.
 */
package app.listeners;

import android.hardware.camera2.params.OutputConfiguration;
import android.icu.util.TimeZone;
import android.os.LocaleList;
import android.text.Html;
import android.text.Spanned;
import android.view.FrameMetrics;
import android.view.Surface;
import android.widget.ProgressBar;

import java.util.Locale;

public abstract class PlatformHelper {
    public static void setProgressAnimated(ProgressBar progressBar, int value) {
        progressBar.setProgress(value, true);
    }

    public static Spanned fromHtmlString(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static OutputConfiguration createOutputConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }

    /**
     * Indices 0 to 4 are passed straight to getMetric, so each of these five methods reads
     * whichever metric the platform keeps at that index.
     */
    public static long getMetricZero(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(0);
    }

    public static long getMetricOne(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(1);
    }

    public static long getMetricTwo(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(2);
    }

    public static long getMetricThree(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(3);
    }

    public static long getMetricFour(FrameMetrics frameMetrics) {
        return frameMetrics.getMetric(4);
    }

    public static Locale getFirstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    /**
     * The list is the receiver of equals, and other is the value compared with it, the reverse of
     * the parameter order.
     */
    public static boolean localeListEquals(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void doNothing() {
    }
}
