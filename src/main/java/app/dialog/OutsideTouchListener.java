package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches outside the inset content area to the [dialog] as outside touches.
 *
 * The content area is taken from the layout with id `content`.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    /**
     * Offsets are only left and top, so the hit rectangle keeps the content view's own size
     * shifted by these insets.
     */
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect contentInsets) {
        this.dialog = dialog;
        left = contentInsets.left;
        top = contentInsets.top;
        // Window touch slop scaled for this display, used to push the synthetic event clearly
        // outside the window.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The content view's bounds plus the insets define the area that counts as inside.
        View window = view.findViewById(android.R.id.content);
        RectF layoutRect = new RectF(
            window.getLeft() + left,
            window.getTop() + top,
            window.getLeft() + left + window.getWidth(),
            window.getTop() + top + window.getHeight());
        // Touches inside the content area are left to normal dispatch by returning false.
        if (layoutRect.contains(event.getX(), event.getY())) {
            return false;
        }
        // A copy is changed so the original event passed to this listener stays untouched.
        MotionEvent modifiedEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            modifiedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 a DOWN event placed beyond the touch slop outside the window is sent instead
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            modifiedEvent.setAction(MotionEvent.ACTION_DOWN);
            // Negative coordinates beyond the slop place the point outside the window on every
            // axis.
            modifiedEvent.setLocation(-touchSlop - 1F, -touchSlop - 1F);
        }
        view.performClick();
        // The result of the dialog's handling becomes the result of this listener.
        return dialog.onTouchEvent(modifiedEvent);
    }
}
