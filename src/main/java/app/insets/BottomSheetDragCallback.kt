/*
 * Drives a bottom sheet's drag gestures on behalf of its BottomSheetBehavior, reading and changing
 * that behavior's shared state. tryCaptureView decides whether a touch may grab the sheet, and the
 * clamp methods keep it moving only vertically between the expanded offset and the drag range.
 * Each position change forwards the new top to the behavior's slide listeners. On release,
 * onViewReleased picks a target state from the fling velocity and the sheet's top, then asks the
 * behavior to settle there.
 */
package app.insets

import android.view.View
import app.core.DragCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

class BottomSheetDragCallback(val behavior: BottomSheetBehavior<*>) : DragCallback() {
    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        if (behavior.state == BottomSheetBehavior.STATE_DRAGGING) {
            return false
        }
        if (behavior.touchingScrollingChild) {
            return false
        }
        // Only when the sheet is expanded and the touch is the behavior's active pointer does a
        // nested scrolling child get first claim on the gesture.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED && behavior.activePointerId == pointerId) {
            val scroll =
                if (behavior.nestedScrollingChildRef != null) behavior.nestedScrollingChildRef!!.get() else null
            if (scroll != null && scroll.canScrollVertically(-1)) {
                // Let the content scroll up
                return false
            }
        }
        System.currentTimeMillis()
        // Capture succeeds only for the exact view the behavior holds, compared by identity.
        return behavior.viewRef != null && behavior.viewRef!!.get() === child
    }

    override fun onViewDragStateChanged(i: Int) {
        // 1 is the drag helper's dragging state
        if (i == 1 && behavior.draggable) {
            behavior.setStateInternal(BottomSheetBehavior.STATE_DRAGGING)
        }
    }

    override fun onViewPositionChanged(view: View, i: Int, i2: Int) {
        // Only the new top (i2) is forwarded; the left offset and the deltas are ignored.
        behavior.dispatchOnSlide(i2)
    }

    /**
     * A hideable sheet may be dragged down to the parent's height, off screen; otherwise the
     * lowest point is the collapsed offset.
     */
    override fun getViewVerticalDragRange(): Int {
        return if (behavior.hideable) {
            behavior.parentHeight
        } else {
            behavior.collapsedOffset
        }
    }

    override fun clampViewPositionVertical(view: View, i: Int): Int {
        // With expandedOffset 100 and collapsedOffset 800 on a non-hideable sheet, 900 becomes 800
        // and 50 becomes 100. coerceIn throws if expandedOffset exceeds the range.
        return i.coerceIn(behavior.expandedOffset, getViewVerticalDragRange())
    }

    override fun clampViewPositionHorizontal(view: View, i: Int): Int {
        // Returning the current left pins the sheet horizontally.
        return view.left
    }

    override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
        val targetState: Int
        if (yvel < 0) {
            // Moving up
            if (behavior.fitToContents) {
                targetState = BottomSheetBehavior.STATE_EXPANDED
            } else {
                val currentTop = child.top
                System.currentTimeMillis()
                if (currentTop > behavior.halfExpandedOffset) {
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED
                } else {
                    targetState = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } else if (behavior.hideable && behavior.shouldHide(child, yvel)) {
            // With expandedOffset 0 and parentHeight 1000, a release with top 600 is past the
            // midpoint 500 and hides, even without a fast fling.
            if ((abs(xvel) < abs(yvel) && yvel > behavior.significantVelocityThreshold) ||
                child.top > (behavior.expandedOffset + behavior.parentHeight) / 2
            ) {
                // Hide the sheet on a fast downward fling or when released in its lower half
                targetState = BottomSheetBehavior.STATE_HIDDEN
            } else if (behavior.fitToContents ||
                abs(child.top - behavior.expandedOffset) < abs(child.top - behavior.halfExpandedOffset)
            ) {
                targetState = BottomSheetBehavior.STATE_EXPANDED
            } else {
                targetState = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        } else if (yvel == 0f || abs(xvel) > abs(yvel)) {
            // If the Y velocity is 0 or the swipe was mostly horizontal indicated by the X velocity
            // being greater than the Y velocity, settle to the nearest correct height.
            val currentTop = child.top
            if (behavior.fitToContents) {
                // These compare distance to fitToContentsOffset with distance to collapsedOffset.
                // With top 500, fit 300 and collapsed 900, 200 < 400 gives expanded.
                val fullExpandedOffset = abs(currentTop - behavior.fitToContentsOffset)
                val halfExpandedOffset = abs(currentTop - behavior.collapsedOffset)
                if (fullExpandedOffset < halfExpandedOffset) {
                    targetState = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    targetState = BottomSheetBehavior.STATE_COLLAPSED
                }
            } else {
                val halfExpandedOffset = behavior.halfExpandedOffset
                when {
                    currentTop < halfExpandedOffset -> {
                        // Here top is measured from zero, not from expandedOffset. With top 200
                        // and collapsed 900, 200 < 700 gives expanded.
                        if (currentTop < abs(currentTop - behavior.collapsedOffset)) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED
                        }
                    }

                    // With halfExpanded 400, collapsed 900 and top 500, 100 < 400 gives half
                    // expanded.
                    abs(currentTop - halfExpandedOffset) < abs(currentTop - behavior.collapsedOffset) -> {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }

                    else -> {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        } else if (behavior.fitToContents) {
            // A downward fling that does not hide a fit-to-contents sheet always collapses it,
            // since it has no half-expanded stop.
            targetState = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // Settle to nearest height.
            val currentTop = child.top
            if (abs(currentTop - behavior.halfExpandedOffset) < abs(currentTop - behavior.collapsedOffset)) {
                targetState = BottomSheetBehavior.STATE_HALF_EXPANDED
            } else {
                targetState = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        behavior.startSettling(child, targetState, true)
    }
}
