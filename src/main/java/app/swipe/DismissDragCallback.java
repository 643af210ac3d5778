/*
 * Drives horizontal swipe-to-dismiss for a SwipeDismissBehavior through the drag callbacks.
 * Capture records the pointer and the view's starting left edge. Each move clamps the view to the
 * allowed side and fades it with distance. On release the callback picks dismiss or return from
 * the fling velocity or, with no fling, from how far the view moved. It then settles the view and
 * posts a runnable built from the behavior, the view and that result. swipeDirection 0 and 1
 * reverse under right-to-left layout, and any other value allows both sides.
 */
package app.swipe;

import app.core.DragCallback;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.c0_2;

import app.view.ContentReceiver;
import app.view.ViewAnimation;
import app.view.ViewLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class DismissDragCallback extends DragCallback {
    /**
     * -1 marks that no pointer holds the view; it is reset on release so that any pointer may
     * capture next.
     */
    public int activePointerId = -1;
    /**
     * Left edge at capture time; clamping, fading and the release decision all measure from it.
     */
    public int originalX;
    public final SwipeDismissBehavior swipeBehavior;

    public DismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
    }

    @Override // app.core.DragCallback
    public final int clampViewPositionHorizontal(View view, int left) {
        int minLeft;
        int maxLeft;
        WeakHashMap weakHashMap = ContentReceiver.weakViews;
        boolean isRtl = ViewLayout.getLayoutDirection(view) == 1;
        int swipeDirection = this.swipeBehavior.swipeDirection;
        // Example with originalX 0 and width 300, direction 0, left-to-right: left -50 clamps to 0
        // and left 400 clamps to 300, so the view moves only rightward.
        if (swipeDirection == 0) {
            if (isRtl) {
                minLeft = this.originalX - view.getWidth();
                maxLeft = this.originalX;
            } else {
                minLeft = this.originalX;
                maxLeft = view.getWidth() + this.originalX;
            }
        } else if (swipeDirection != 1) {
            minLeft = this.originalX - view.getWidth();
            maxLeft = view.getWidth() + this.originalX;
        } else if (isRtl) {
            minLeft = this.originalX;
            maxLeft = view.getWidth() + this.originalX;
        } else {
            minLeft = this.originalX - view.getWidth();
            maxLeft = this.originalX;
        }
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override // app.core.DragCallback
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top pins the view vertically.
        return view.getTop();
    }

    @Override // app.core.DragCallback
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override // app.core.DragCallback
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalX = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
            // The flag is true only for the duration of the parent call, so code reacting to that
            // call can tell the request came from this callback.
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override // app.core.DragCallback
    public final void onViewDragStateChanged(int state) {
        // Does nothing beyond failing with NullPointerException if swipeBehavior is null.
        this.swipeBehavior.getClass();
    }

    @Override // app.core.DragCallback
    public final void onViewPositionChanged(View view, int left, int top) {
        float alpha;
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        float alphaStartDistance = width * swipeDismissBehavior.alphaStartSwipeDistance;
        float alphaEndDistance = view.getWidth() * swipeDismissBehavior.alphaEndSwipeDistance;
        float distance = Math.abs(left - this.originalX);
        // Example with width 200, start fraction 0.1 and end fraction 0.6, giving 20 and 120: a
        // distance of 70 yields 1 - 50/100 = 0.5 alpha.
        if (distance <= alphaStartDistance) {
            alpha = 1.0f;
        } else if (distance >= alphaEndDistance) {
            alpha = 0.0f;
        } else {
            alpha = Math.min(Math.max(0.0f, 1.0f - ((distance - alphaStartDistance) / (alphaEndDistance - alphaStartDistance))), 1.0f);
        }
        view.setAlpha(alpha);
    }

    @Override // app.core.DragCallback
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        boolean dismiss;
        int targetLeft;
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        // Any nonzero fling decides by direction alone, however short the drag was.
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = ContentReceiver.weakViews;
            boolean isRtl = ViewLayout.getLayoutDirection(view) == 1;
            int swipeDirection = swipeDismissBehavior.swipeDirection;
            // Direction 2 dismisses on any fling; 0 needs a rightward fling in left-to-right
            // layout (leftward in right-to-left), and 1 the reverse.
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            // Without a fling, distance decides: with width 300 and threshold 0.5 the bound rounds
            // to 150, so an offset of 160 either way dismisses.
            int offset = view.getLeft() - this.originalX;
            int threshold = Math.round(view.getWidth() * swipeDismissBehavior.dragDismissThreshold);
            dismiss = Math.abs(offset) >= threshold;
        }
        if (!dismiss) {
            targetLeft = this.originalX;
        } else if (xVelocity < 0.0f) {
            targetLeft = this.originalX - width;
        } else if (view.getLeft() >= this.originalX) {
            targetLeft = this.originalX + width;
        } else {
            targetLeft = this.originalX - width;
        }
        // The runnable is posted only when settleCapturedViewAt returns true.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
            c0_2 settleRunnable = new c0_2(swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap2 = ContentReceiver.weakViews;
            ViewAnimation.postOnAnimation(view, settleRunnable);
        }
    }

    @Override // app.core.DragCallback
    public final boolean tryCaptureView(View view, int pointerId) {
        int capturedPointerId = this.activePointerId;
        // A second pointer cannot steal a view that another pointer already holds, and the
        // behavior must also agree to the swipe.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.swipeBehavior.canSwipeDismissView(view);
    }
}
