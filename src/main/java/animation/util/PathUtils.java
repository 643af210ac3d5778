/*
 * Path and canvas helpers for drawing: trimming a path to a fractional window with wraparound,
 * measuring how much a matrix scales lengths, and saving a canvas layer in a way that depends on
 * the API level. Scratch PathMeasure, Path and float-array objects are obtained from static
 * ThreadLocalPool fields instead of being created by these methods. applyTrimPath rewrites the
 * caller's path in place.
 */
package animation.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;

import java.io.Closeable;

import paint.PaintHolder;

import pool.ThreadLocalPool;

public abstract class PathUtils {
    public static final ThreadLocalPool measureCache = new ThreadLocalPool(4);
    public static final ThreadLocalPool path1Cache = new ThreadLocalPool(5);
    public static final ThreadLocalPool path2Cache = new ThreadLocalPool(6);
    public static final ThreadLocalPool floatCache = new ThreadLocalPool(7);
    public static final float HALF_SQRT2 = (float) (Math.sqrt(2.0d) / 2.0d);

    /**
     * start, end and offset are fractions of the path length; the path is replaced by the span
     * they cover, which is shifted by offset and may wrap past the path's end.
     */
    public static void applyTrimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measureCache.get();
        Path path2 = (Path) path1Cache.get();
        Path path3 = (Path) path2Cache.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // start 1 with end 0 leaves the path as it is.
        if (start == 1.0f && end == 0.0f) {
            return;
        }
        // Paths shorter than one unit, or windows spanning about the whole length, stay unchanged;
        // e.g. start 0, end 0.995 gives |0.995 - 0 - 1| = 0.005 < 0.01.
        if (length < 1.0f || Math.abs(end - start - 1.0f) < 0.01d) {
            return;
        }
        float startLength = start * length;
        float endLength = end * length;
        // Taking min and max makes a reversed start and end select the same span.
        float fMin = Math.min(startLength, endLength);
        float fMax = Math.max(startLength, endLength);
        float offsetLength = offset * length;
        float newStart = fMin + offsetLength;
        float newEnd = fMax + offsetLength;
        // E.g. length 100, start 0.2, end 0.5, offset 1: newStart 120 and newEnd 150 both pass the
        // end and wrap to 20 and 50; floorMod works on ints, so fractions are dropped.
        if (newStart >= length && newEnd >= length) {
            newStart = PointUtils.floorMod(newStart, length);
            newEnd = PointUtils.floorMod(newEnd, length);
        }
        // A negative offset can push the start below zero; e.g. -10 wraps to 90.
        if (newStart < 0.0f) {
            newStart = PointUtils.floorMod(newStart, length);
        }
        if (newEnd < 0.0f) {
            newEnd = PointUtils.floorMod(newEnd, length);
        }
        // An empty window after wrapping clears the path.
        if (newStart == newEnd) {
            path.reset();
            return;
        }
        // A start after the end means the window crosses the path's origin; e.g. 90..30 becomes
        // -10..30.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        path2.reset();
        // PathMeasure pins the segment bounds to 0..length, so this adds only the in-range part;
        // the overflow is appended below.
        pathMeasure.getSegment(newStart, newEnd, path2, true);
        // The trimmed segment may wrap around the start or end of the path.
        if (newEnd > length) {
            path3.reset();
            // E.g. length 100, window 80..120: the first segment is 80..100 and this adds 0..20.
            pathMeasure.getSegment(0.0f, newEnd % length, path3, true);
            path2.addPath(path3);
        } else if (newStart < 0.0f) {
            path3.reset();
            // E.g. window -10..30: the first segment is 0..30 and this adds 90..100.
            pathMeasure.getSegment(newStart + length, length, path3, true);
            path2.addPath(path3);
        }
        path.set(path2);
    }

    /**
     * Null is ignored; runtime exceptions from close propagate, while checked exceptions are
     * swallowed.
     */
    public static void closeQuietly(Closeable toClose) {
        if (toClose != null) {
            try {
                toClose.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Reads the system resources' density, without needing any context.
     */
    public static float getDisplayDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Maps the origin and (√2/2, √2/2), a unit-length diagonal, and returns the distance between
     * the images; identity gives 1 and a uniform scale of 3 gives 3.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] fArr = (float[]) floatCache.get();
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        fArr[3] = HALF_SQRT2;
        fArr[2] = HALF_SQRT2;
        matrix.mapPoints(fArr);
        return (float) Math.hypot(fArr[2] - fArr[0], fArr[3] - fArr[1]);
    }

    public static void saveLayerCompat(Canvas canvas, RectF rectF, PaintHolder paintHolder, int i) {
        // Below API 23 the save flags i are passed; from API 23 on, the overload without flags is
        // used and i is ignored.
        if (Build.VERSION.SDK_INT < 23) {
            canvas.saveLayer(rectF, paintHolder, i);
        } else {
            canvas.saveLayer(rectF, paintHolder);
        }
    }
}
