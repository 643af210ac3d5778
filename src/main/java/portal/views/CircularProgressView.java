/*
 * Custom view that draws a segmented ring, a progress arc over it and, optionally, a pie wedge
 * filled with a tiled bitmap. Stroke widths are worked out again on every draw from the view
 * width, so the ring scales with the view. The arc and icon rectangles are built on the first draw
 * with a nonzero size and then kept. progressSweep, startAngle, segmentCount and
 * segmentStartAngles are read at draw time, so a change shows only after the view is redrawn.
 */
package portal.views;

import app.core.CollectionUtils;

import androidx.core.content.ContextCompat;

import app.util.Checks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.EmptyList;

public final class CircularProgressView extends View {
    /**
     * Sweep in degrees of both the progress arc and the icon wedge, measured from startAngle; it
     * starts at 0.
     */
    public float progressSweep;
    public final float defaultStartAngle;
    public float startAngle;
    public final float defaultSweepAngle;
    public float segmentSweep;
    /**
     * Start angle of each segment; onDraw reads indices 0 to segmentCount - 1, so the list must
     * hold at least segmentCount entries or get() throws.
     */
    public ArrayList<Float> segmentStartAngles;
    /** The gap between two segments, in degrees. */
    public final float defaultStroke = 15.0f;
    public final float maxValue;
    public boolean iconVisible;
    /**
     * Fraction of the view width used as the base stroke: at 0.01 a 400 px wide view gets 4 px
     * segments, 8 px for thickPaint and 12 px for the progress arc.
     */
    public float strokeRatio;
    public int segmentCount;
    public final Paint segmentPaint;
    public final Paint thickPaint;
    public final Paint progressPaint;
    public final Paint iconPaint;
    /**
     * Inset in pixels from the view edges to the ring's rectangle; the wedge uses the larger
     * iconInset so it sits inside the ring.
     */
    public final float arcInset;
    public final float iconInset;
    public RectF arcBounds;
    public RectF iconBounds;

    public CircularProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("attrs", attributeSet);
        this.defaultStartAngle = 135.0f;
        this.startAngle = 135.0f;
        this.defaultSweepAngle = 270.0f;
        this.segmentSweep = 270.0f;
        // One segment from 135 degrees sweeping 270 ends at 405, that is 45, leaving a 90 degree
        // opening at the bottom, since Android angles run clockwise from 3 o'clock.
        this.segmentStartAngles = new ArrayList<>(CollectionUtils.listOf(135.0f));
        this.maxValue = 10.0f;
        this.iconVisible = true;
        this.strokeRatio = 0.01f;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.segmentCount = 1;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, 2131099791));
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.segmentPaint = paint;
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(ContextCompat.getColor(context, 2131099791));
        paint2.setStrokeCap(Paint.Cap.ROUND);
        this.thickPaint = paint2;
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setColor(ContextCompat.getColor(context, 2131100514));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = paint3;
        Paint paint4 = new Paint();
        // The bitmap repeats on both axes, so the wedge is filled with the tiled pattern whatever
        // its size.
        paint4.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), 2131231241), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        this.iconPaint = paint4;
        this.arcInset = 35.0f;
        this.iconInset = 55.0f;
        this.arcBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.iconBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Checks.checkNotNullParameter("canvas", canvas);
        super.onDraw(canvas);
        float width = getWidth() * this.strokeRatio;
        Paint paint = this.segmentPaint;
        paint.setStrokeWidth(width);
        Paint paint2 = this.thickPaint;
        paint2.setStrokeWidth(2 * width);
        Paint paint3 = this.progressPaint;
        paint3.setStrokeWidth(3 * width);
        // Bounds are built only while empty: at size 0 the rectangle (35, 35, -35, -35) is still
        // empty and is retried on the next draw, but once built a later resize does not rebuild
        // it; a 300 x 300 view gives (35, 35, 265, 265).
        if (this.arcBounds.isEmpty()) {
            float height = getHeight();
            float f3 = this.arcInset;
            float width2 = getWidth() - f3;
            this.arcBounds = new RectF(f3, f3, height - f3, width2);
        }
        if (this.iconBounds.isEmpty()) {
            float height2 = getHeight();
            float f4 = this.iconInset;
            float width3 = getWidth() - f4;
            this.iconBounds = new RectF(f4, f4, height2 - f4, width3);
        }
        if (this.iconVisible) {
            // useCenter true draws a filled wedge to the center, so the bitmap shows as a pie
            // slice matching the progress sweep.
            canvas.drawArc(this.iconBounds, this.startAngle, this.progressSweep, true, this.iconPaint);
        }
        int i = this.segmentCount;
        for (int i2 = 0; i2 < i; i2++) {
            canvas.drawArc(this.arcBounds, ((Number) this.segmentStartAngles.get(i2)).floatValue(), this.segmentSweep, false, paint);
        }
        // Drawn last, so the progress arc, three base strokes wide, lies on top of the segments.
        canvas.drawArc(this.arcBounds, this.startAngle, this.progressSweep, false, paint3);
    }
}
