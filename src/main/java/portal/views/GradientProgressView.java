/*
 * Custom view that draws a full gray ring as a track and prepares a progress paint coloured by one
 * plain colour or by a sweep gradient. The choice depends on gradientColors: more than one entry
 * gives a SweepGradient with gradientPositions as its stops, otherwise the first colour is used.
 * Stroke widths follow the view width on each draw, and both rectangles are built on the first
 * draw that has a nonzero size.
 */
package portal.views;

import androidx.core.content.ContextCompat;

import app.util.Checks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public final class GradientProgressView extends View {
    public final float startAngle;
    public final Paint trackPaint;
    public final float strokeRatio;
    /**
     * Gradient stops, each in 0 to 1; SweepGradient needs exactly one stop per colour when more
     * than one colour is set.
     */
    public float[] gradientPositions;
    /**
     * With a single entry the progress paint uses that plain colour; an empty array makes first()
     * throw.
     */
    public int[] gradientColors;
    public final Paint secondaryPaint;
    public final Paint progressPaint;
    public final float arcInset;
    public final float innerInset;
    public RectF arcBounds;
    public RectF innerBounds;

    public GradientProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkNotNullParameter("context", context);
        Checks.checkNotNullParameter("attrs", attributeSet);
        this.startAngle = 90.0f;
        Paint paint = new Paint();
        this.trackPaint = paint;
        // The stroke is a tenth of the view width, so a 300 px wide view draws a 30 px ring.
        this.strokeRatio = 0.1f;
        this.gradientPositions = new float[]{0.0f};
        this.gradientColors = new int[]{ContextCompat.getColor(context, 2131099809)};
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DFE3E5"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(ContextCompat.getColor(context, 2131099791));
        paint2.setStrokeCap(Paint.Cap.ROUND);
        this.secondaryPaint = paint2;
        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        int[] iArr = this.gradientColors;
        if (iArr.length > 1) {
            // gradientColors was just set to one colour, so the else branch is the one taken here;
            // onDraw makes the same choice again with the arrays current at that time.
            paint3.setShader(new SweepGradient(getMeasuredHeight() / 2f, getMeasuredHeight() / 2f, this.gradientColors, this.gradientPositions));
        } else {
            paint3.setColor(kotlin.collections.ArraysKt.first(iArr));
        }
        // The later call wins, so the arc ends are round.
        paint3.setStrokeCap(Paint.Cap.BUTT);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = paint3;
        Paint paint4 = new Paint();
        paint4.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), 2131231241), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        this.arcInset = 35.0f;
        this.innerInset = 55.0f;
        this.arcBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.innerBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Checks.checkNotNullParameter("canvas", canvas);
        super.onDraw(canvas);
        float width = getWidth() * this.strokeRatio;
        Paint paint = this.trackPaint;
        paint.setStrokeWidth(width);
        this.secondaryPaint.setStrokeWidth(width);
        Paint paint2 = this.progressPaint;
        paint2.setStrokeWidth(width);
        int[] iArr = this.gradientColors;
        if (iArr.length > 1) {
            // A new SweepGradient is built on each draw, centred at half the measured height on
            // both axes, which is the centre only when the view is square.
            paint2.setShader(new SweepGradient(getMeasuredHeight() / 2f, getMeasuredHeight() / 2f, this.gradientColors, this.gradientPositions));
        } else {
            paint2.setColor(kotlin.collections.ArraysKt.first(iArr));
        }
        // Built only while still empty, so a view first drawn at size 0 retries later, but a
        // resize after that keeps the old rectangle.
        if (this.arcBounds.isEmpty()) {
            float height = getHeight();
            float f3 = this.arcInset;
            float width2 = getWidth() - f3;
            this.arcBounds = new RectF(f3, f3, height - f3, width2);
        }
        if (this.innerBounds.isEmpty()) {
            float height2 = getHeight();
            float f4 = this.innerInset;
            float width3 = getWidth() - f4;
            this.innerBounds = new RectF(f4, f4, height2 - f4, width3);
        }
        // A 0 to 360 degree sweep draws the whole track ring in the light gray track colour.
        canvas.drawArc(this.arcBounds, 0.0f, 360.0f, false, paint);
        // Angle 90 is straight down, as Android angles run clockwise from 3 o'clock.
        canvas.drawArc(this.arcBounds, this.startAngle, 0.0f, false, paint2);
    }
}
