/*
 * Item decoration that, for each entry in keylines, paints a line along one edge of the carousel:
 * a vertical line at x 0 when the layout manager's F0() is true, and a horizontal line at y 0
 * otherwise. The line's ends come from the manager's StartKeyline p, whose orientation picks which
 * manager measurements bound the line.
 */
package app.support;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.Q_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.U_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends Q_2 {
    public final List keylines;
    public final Paint linePaint;

    public CarouselDecoration() {
        Paint paint = new Paint();
        this.linePaint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void c(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.linePaint;
        // Stroke width is reset from a dimension resource on every pass, replacing the 5 set in
        // the constructor.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165429));
        for (KeylineEntry keyline : (List<KeylineEntry>) this.keylines) {
            // getClass() only forces a NullPointerException for a null keyline.
            keyline.getClass();
            // blend magenta into blue with a ratio of 0
            float inverseRatio = 1.0f - 0.0f;
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverseRatio;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * inverseRatio;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * inverseRatio;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverseRatio;
            // With ratio 0 each channel is taken wholly from magenta (alpha 255, red 255, green 0,
            // blue 255), so the colour stays magenta.
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            int startBound = 0;
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).F0()) {
                keyline.getClass();
                StartKeyline helper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                // Orientation 0 keeps the start at 0; any other orientation starts at
                // p.layoutHelper.E().
                switch (helper.orientation) {
                    case 0:
                        break;
                    default:
                        startBound = helper.layoutHelper.E();
                        break;
                }
                float start = startBound;
                keyline.getClass();
                StartKeyline endHelper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                U_2 layoutManager = endHelper.layoutHelper;
                int end;
                // Example: for orientation 1 with o 800 and B() 40 the line ends at 760, while
                // orientation 0 ends it at o.
                switch (endHelper.orientation) {
                    case 0:
                        end = layoutManager.o;
                        break;
                    default:
                        end = layoutManager.o - layoutManager.B();
                        break;
                }
                canvas.drawLine(0.0f, start, 0.0f, end, paint);
            } else {
                StartKeyline helper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                // Only orientation 0 moves the start to C(); otherwise the horizontal line starts
                // at 0.
                switch (helper.orientation) {
                    case 0:
                        startBound = helper.layoutHelper.C();
                        break;
                    default:
                        break;
                }
                float start = startBound;
                keyline.getClass();
                // The end is getScrollBound(), which subtracts D() from n for orientation 0.
                float end = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p.getScrollBound();
                keyline.getClass();
                canvas.drawLine(start, 0.0f, end, 0.0f, paint);
            }
        }
    }
}
