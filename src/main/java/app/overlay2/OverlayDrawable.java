/*
 * Draws the scanning overlay onto a canvas from the overlay's normalized rectangles. Each
 * rectangle is mapped to pixels through PreviewConfig's preview size and offsets times scale, and
 * every stroked rectangle also widens the overlay's recorded top and bottom positions. draw
 * strokes the outline, fills everything outside it with the background paint, then strokes
 * viewports, barcode outlines, optional scan rectangles and the extra drawing list, in that order.
 * Paints are set up once in the constructor and reused on every draw.
 */
package app.overlay2;

import app.core.PreviewConfig;
import app.core.RectUtils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

import animation.util.PlatformApi;

import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay;

import androidx.core.content.ContextCompat;

public final class OverlayDrawable extends Drawable {
    public final Context context;
    public final Paint whitePaint;
    public final float scale;
    public final GenericOverlay overlay;
    public final Paint blackPaint;
    public final Paint scanPaint;
    public final Paint viewportPaint;
    public final Paint backgroundPaint;

    public OverlayDrawable(GenericOverlay overlay, Context context, float scale) {
        Intrinsics.checkNotNullParameter(overlay, "overlay");
        Intrinsics.checkNotNullParameter(context, "context");
        this.overlay = overlay;
        this.context = context;
        this.scale = scale;
        this.whitePaint = new Paint();
        this.blackPaint = new Paint();
        this.scanPaint = new Paint();
        this.viewportPaint = new Paint();
        this.backgroundPaint = new Paint();
        // White, black and scan outlines share a 5 px stroke and viewports use 10 px; all four
        // paints use the stroke style, so they outline rectangles rather than fill them.
        this.whitePaint.setStyle(Paint.Style.STROKE);
        this.whitePaint.setStrokeWidth(5.0F);
        this.whitePaint.setColor(ContextCompat.getColor(this.context, android.R.color.white));
        this.blackPaint.setStyle(Paint.Style.STROKE);
        this.blackPaint.setStrokeWidth(5.0F);
        this.blackPaint.setColor(ContextCompat.getColor(this.context, android.R.color.black));
        this.scanPaint.setStyle(Paint.Style.STROKE);
        this.scanPaint.setStrokeWidth(5.0F);
        this.scanPaint.setColor(ContextCompat.getColor(this.context, android.R.color.holo_blue_bright));
        this.viewportPaint.setStyle(Paint.Style.STROKE);
        this.viewportPaint.setStrokeWidth(10.0F);
        this.viewportPaint.setColor(ContextCompat.getColor(this.context, android.R.color.holo_orange_dark));
        this.backgroundPaint.setColor(ContextCompat.getColor(this.context, 2131099690));
    }

    /**
     * Converts a normalized length to pixels using the preview width only, so both corner radii
     * scale with width. With a width of 1000 and scale 1.5, 0.02 becomes 30 px. No offset is
     * applied because this measures a length, not a position.
     */
    public final float toPixels(double x) {
        return (float) (x * PreviewConfig.previewWidth * this.scale);
    }

    public final void drawRoundedRect(Canvas canvas, double left, double top, double right, double bottom, double rx, double ry, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "p");
        RectF rect = this.computeRect(left, top, right, bottom, false);
        canvas.drawRoundRect(rect, this.toPixels(rx), this.toPixels(ry), paint);
        // For the white paint, a second rectangle 5 px larger on every side is stroked in black
        // with the same radii. Both strokes are 5 px wide and centred on their edges, so along the
        // straight sides white covers 2.5 px either side of the edge and black covers the band 2.5
        // to 7.5 px outside it, and the rings touch without a gap.
        if (Intrinsics.areEqual(paint, this.whitePaint)) {
            RectF outerRect = new RectF(rect.left - 5.0F, rect.top - 5.0F, rect.right + 5.0F, rect.bottom + 5.0F);
            canvas.drawRoundRect(outerRect, this.toPixels(rx), this.toPixels(ry), this.blackPaint);
        }
    }

    // Maps normalized coordinates to pixels; unless skipped, widens the overlay's vertical bounds
    public final RectF computeRect(double l, double t, double r, double b, boolean setPosition) {
        // An edge of exactly 0 stays at pixel 0 instead of being shifted by the offset. With a
        // width of 1000, offsetX 100 and scale 1, left 0.25 maps to 150, but left 0 maps to 0, not
        // -100.
        float left = (float) l;
        float scale = this.scale;
        if (l != 0.0) {
            left = (float) ((RectUtils.toFloat(l) * PreviewConfig.previewWidth - PreviewConfig.offsetX) * scale);
        }
        // Vertical positions add offsetY, whereas horizontal ones subtract offsetX.
        float top = (float) t;
        if (t != 0.0) {
            top = (float) ((RectUtils.toFloat(t) * PreviewConfig.previewHeight + PreviewConfig.offsetY) * scale);
        }
        // An edge of exactly 1 maps to the full scaled preview width or height with no offset, so
        // rectangles touching the far side reach the canvas edge.
        float right = PreviewConfig.previewWidth * scale;
        if (r != 1.0) {
            right = (float) ((RectUtils.toFloat(r) * PreviewConfig.previewWidth - PreviewConfig.offsetX) * scale);
        }
        float bottom = PreviewConfig.previewHeight * scale;
        if (b != 1.0) {
            bottom = (float) ((RectUtils.toFloat(b) * PreviewConfig.previewHeight + PreviewConfig.offsetY) * scale);
        }
        // Only calls with setPosition false update the overlay. Here top only ever decreases and
        // bottom only increases, and nothing resets them, so the recorded extent accumulates over
        // every stroked rectangle.
        if (!setPosition) {
            if (this.overlay.getOverlayTopPosition() > top) {
                this.overlay.setOverlayTopPosition(top);
            }
            if (this.overlay.getOverlayBottomPosition() < bottom) {
                this.overlay.setOverlayBottomPosition(bottom);
            }
        }
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The outline is stroked first, which records its extent, so the clip computation that
        // follows can skip the update.
        NormalizedRect rect = this.overlay.getOutline();
        this.drawRoundedRect(canvas, rect.left, rect.top, rect.right, rect.bottom, rect.rx, rect.ry, this.whitePaint);
        // Mapping the same edges again with setPosition true gives the pixel rectangle to cut out
        // without touching the recorded positions a second time.
        RectF rect2 = this.computeRect(rect.left, rect.top, rect.right, rect.bottom, true);
        Path path = new Path();
        // Radii of 0 give a square-cornered cut-out even when the outline itself is drawn rounded.
        path.addRoundRect(rect2, this.toPixels(0.0), this.toPixels(0.0), Path.Direction.CCW);
        // save and restore confine the clip to the background fill; without the restore, every
        // later stroke would be clipped out of the outline's interior.
        canvas.save();
        // clipOutPath on API 26 and up and clipPath with Region.Op.DIFFERENCE below both exclude
        // the outline, so drawPaint fills only the area around it.
        if (Build.VERSION.SDK_INT >= 26) {
            PlatformApi.clipOutPath(canvas, path);
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        // Because this fill comes after the outline stroke, it paints over the part of the white
        // stroke lying outside the outline rectangle and over the whole black ring.
        canvas.drawPaint(this.backgroundPaint);
        canvas.restore();
        // Each rectangle stroked from here on also widens the recorded top and bottom through
        // computeRect.
        for (NormalizedRect it : this.overlay.getViewports()) {
            this.drawRoundedRect(canvas, it.left, it.top, it.right, it.bottom, it.rx, it.ry, this.viewportPaint);
        }
        for (BarcodeRegion it : this.overlay.getBarcodeList()) {
            this.drawRoundedRect(canvas, it.outline.left, it.outline.top, it.outline.right, it.outline.bottom, it.outline.rx, it.outline.ry, this.whitePaint);
            // Scan rectangles appear only while the overlay's flag is on, whereas barcode outlines
            // are stroked regardless.
            if (this.overlay.getDrawScanningRect()) {
                this.drawRoundedRect(canvas, it.scanRect.left, it.scanRect.top, it.scanRect.right, it.scanRect.bottom, it.scanRect.rx, it.scanRect.ry, this.scanPaint);
            }
        }
        for (NormalizedRect it : this.overlay.getDrawingList()) {
            this.drawRoundedRect(canvas, it.left, it.top, it.right, it.bottom, it.rx, it.ry, this.whitePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

}
