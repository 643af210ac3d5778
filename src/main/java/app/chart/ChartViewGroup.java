/*
 * Abstract chart container that keeps the chart's data, components and renderers in public fields
 * and leaves first-draw setup, hit-testing and size reactions to subclasses. onDraw shows the
 * no-data text until data is set, then calls onFirstDraw once. onSizeChanged resizes the content
 * area while keeping its margins, calls notifySizeChanged, then posts the queued runnables.
 * highlightValue keeps highlighted and the touch handler's lastHighlight in step and requests a
 * redraw.
 */
package app.chart;

import app.chart.animation.ChartAnimator;
import app.chart.component.AxisComponent;
import app.chart.component.DescriptionComponent;
import app.chart.component.LegendComponent;
import app.chart.data.ChartDataModel;
import app.chart.format.ValueFormatter;
import app.chart.highlight.Highlight;
import app.chart.render.ChartRenderer;
import app.chart.render.OverlayRenderer;
import app.chart.selection.SelectionState;
import app.chart.touch.TouchHandler;
import app.history.HistoryHolder;
import app.util.ContentArea;
import app.util.DensityUtils;
import app.util.PointF2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ChartViewGroup extends ViewGroup {
    public ChartDataModel data;
    public boolean touchEnabled;
    public boolean dragEnabled;
    public float dragFriction;
    public ValueFormatter formatter;
    public Paint descriptionPaint;
    public Paint noDataPaint;
    public AxisComponent axis;
    public boolean markerEnabled;
    public DescriptionComponent description;
    public LegendComponent legend;
    public TouchHandler touchHandler;
    public String noDataText;
    public SelectionState selectionState;
    public ChartRenderer renderer;
    public OverlayRenderer overlayRenderer;
    public ChartAnimator chartAnimator;
    public ContentArea contentArea;
    public HistoryHolder historyHolder;
    public boolean initialized;
    /**
     * Either null or a one-element array, as set by highlightValue.
     */
    public Highlight[] highlighted;
    public float extraOffset;
    /**
     * Runnables queued here are posted once on the next size change and then dropped.
     */
    public ArrayList pendingRunnables;

    /**
     * A highlight is stored only when data resolves it to an entry, and a non-null highlight while
     * data is still null throws NullPointerException. Example: a highlight for which
     * getEntryForHighlight returns null clears both highlighted and lastHighlight.
     */
    public final void highlightValue(Highlight highlight) {
        if (highlight == null) {
            this.highlighted = null;
        } else if (data.getEntryForHighlight(highlight) == null) {
            this.highlighted = null;
        } else {
            this.highlighted = new Highlight[]{highlight};
        }
        Highlight[] highlighted = this.highlighted;
        Highlight first;
        if (highlighted != null && highlighted.length > 0 && (first = highlighted[0]) != null) {
            touchHandler.lastHighlight = first;
        } else {
            touchHandler.lastHighlight = null;
        }
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (data == null) {
            String noDataText = this.noDataText;
            if (!TextUtils.isEmpty(noDataText)) {
                PointF2 center = PointF2.obtain(getWidth() / 2.0f, getHeight() / 2.0f);
                canvas.drawText(noDataText, center.x, center.y, noDataPaint);
            }
            return;
        }
        // The initialized flag makes onFirstDraw run only on the first draw that has data, not on
        // every frame.
        if (!initialized) {
            onFirstDraw();
            initialized = true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).layout(left, top, right, bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fallback size: resolveSize returns it for an UNSPECIFIED spec, the smaller of it and the
        // spec size for AT_MOST, and the spec size for EXACTLY; the suggested minimum then acts as
        // a floor.
        int defaultSize = (int) DensityUtils.convertDpToPixel(50.0f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), View.resolveSize(defaultSize, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), View.resolveSize(defaultSize, heightMeasureSpec)));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Sizes of zero or of 10000 pixels and above leave the content area untouched, though the
        // rest of the method still runs.
        if (width > 0 && height > 0 && width < 10000 && height < 10000) {
            float newWidth = width;
            float newHeight = height;
            ContentArea contentArea = this.contentArea;
            RectF contentRect = contentArea.contentRect;
            float left = contentRect.left;
            float top = contentRect.top;
            // keep the right and bottom offsets of the content while resizing
            float rightOffset = contentArea.chartWidth - contentRect.right;
            float bottomOffset = contentArea.chartHeight - contentRect.bottom;
            contentArea.chartHeight = newHeight;
            contentArea.chartWidth = newWidth;
            // Example: chartWidth 400 with contentRect.right 380 gives a right offset of 20, so a
            // new width of 600 moves right to 580 while left and top stay.
            contentRect.set(left, top, newWidth - rightOffset, newHeight - bottomOffset);
        }
        // notifySizeChanged runs on every size change, before the queued runnables are posted.
        notifySizeChanged();
        ArrayList pendingRunnables = this.pendingRunnables;
        for (Runnable runnable : (ArrayList<Runnable>) pendingRunnables) {
            post(runnable);
        }
        // Clearing after the loop means each queued runnable is posted once; the list must not be
        // changed while the loop runs.
        pendingRunnables.clear();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public abstract void onFirstDraw();

    public abstract Highlight getHighlightAt(float x, float y);

    public abstract void notifySizeChanged();

    public ChartViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
