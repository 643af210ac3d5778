/*
 * Computes horizontal drag geometry for a SideSheetBehavior whose sheet sits on the left edge when
 * side is 0 and on the right edge otherwise. The expanded and collapsed x offsets come from the
 * behavior's fields, and the halfway, slide-fraction, fling and threshold tests build on those two
 * offsets.
 */
package app.ui.sidesheet;

import android.view.View;

import app.core.DragCallback;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends DragCallback {

  public final SideSheetBehavior sheetBehavior;

  public SideSheetDragCallback(SideSheetBehavior sheetBehavior, int side) {
    this.side = side;
    this.sheetBehavior = sheetBehavior;
  }

  // 0 for a sheet on the left edge, any other value for the right edge
  public final int side;

  public final int getExpandedOffset() {
    int offset = 0;
    switch (side) {
      case 0:
        offset = Math.max(0, sheetBehavior.n + sheetBehavior.o);
        break;
      default:
        // Right edge: the collapsed offset minus l and o, clamped at 0; with m 1080, l 300 and o 0
        // this gives 780.
        offset = Math.max(0, getCollapsedOffset() - sheetBehavior.l - sheetBehavior.o);
        break;
    }
    return offset;
  }

  public final int getCollapsedOffset() {
    int offset = 0;
    switch (side) {
      case 0:
        // The left edge collapses to the negative of l plus o, for example -300 with l 300 and o
        // 0.
        offset = -sheetBehavior.l - sheetBehavior.o;
        break;
      default:
        offset = sheetBehavior.m;
        break;
    }
    return offset;
  }

  public final boolean isPastHalfway(View view) {
    boolean isPastHalfway = false;
    switch (side) {
      case 0:
        // Left edge: with expanded 0 and collapsed -300 the halfway mark is 150, and the view
        // counts as past it when its right edge is below 150.
        int halfWayX = (getExpandedOffset() - getCollapsedOffset()) / 2;
        isPastHalfway = view.getRight() < halfWayX;
        break;
      default:
        int left = view.getLeft();
        // Right edge: the midpoint of the two offsets, (1080 + 780) / 2 = 930, is compared with
        // the view's left edge.
        halfWayX = (getCollapsedOffset() + getExpandedOffset()) / 2;
        isPastHalfway = left > halfWayX;
        break;
    }
    return isPastHalfway;
  }

  public final float computeSlideOffset(int targetX) {
    float computeSlideOffset = 0f;
    switch (side) {
      case 0:
        float offset = getCollapsedOffset();
        // Fraction of travel from collapsed toward expanded: targetX -150 between -300 and 0 gives
        // 0.5. Equal offsets make the float division yield NaN or infinity instead of throwing.
        computeSlideOffset = (targetX - offset) / (getExpandedOffset() - offset);
        break;
      default:
        offset = getCollapsedOffset();
        computeSlideOffset = (offset - targetX) / (offset - getExpandedOffset());
        break;
    }
    return computeSlideOffset;
  }

  public final boolean isFlingHorizontal(float xVelocity, float yVelocity) {
    boolean isFlingHorizontal = false;
    switch (side) {
      case 0:
        // Both edges use the same test: horizontal speed must exceed both the vertical speed and
        // 500.
        isFlingHorizontal = (Math.abs(xVelocity) > Math.abs(yVelocity))
                && (Math.abs(xVelocity) > 500);
        break;
      default:
        isFlingHorizontal = (Math.abs(xVelocity) > Math.abs(yVelocity))
                && (Math.abs(xVelocity) > 500);
        break;
    }
    return isFlingHorizontal;
  }

  public final boolean isFlingingToward(float xVelocity) {
    boolean isFlingingToward = false;
    switch (side) {
      case 0:
        isFlingingToward = xVelocity > 0;
        break;
      default:
        isFlingingToward = xVelocity < 0;
        break;
    }
    return isFlingingToward;
  }

  public final boolean isPastThreshold(View view, float velocityX) {
    boolean isPastThreshold = false;
    switch (side) {
      case 0:
        float left = view.getLeft();
        isPastThreshold = Math.abs(velocityX * sheetBehavior.k + left) > 0.5f;
        break;
      default:
        float right = view.getRight();
        isPastThreshold = Math.abs(velocityX * sheetBehavior.k + right) > 0.5f;
        break;
    }
    return isPastThreshold;
  }
}
