package com.google.zxing.datamatrix.detector;

import core.GridSampler;
import app.core.MathHelper;

import data.BatchDataQueriesImpl;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import detection.RectangleDetector;

import geometry.PerspectiveTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import points.ResultPointsAndTransitions;

import result.Tooltip;

/**
 * Detects a Data Matrix code in a bit matrix and samples its module grid.
 */
public final class DataMatrixDetector {

    public final BatchDataQueriesImpl image;
    public final RectangleDetector rectangleDetector;

    /**
     * Creates a {@code DataMatrixDetector} instance.
     *
     * @param image the bit matrix to search
     * @throws NotFoundException if the rectangle detector cannot be created for the image
     */
    public DataMatrixDetector(BatchDataQueriesImpl image) throws NotFoundException {
        this.image = image;
        rectangleDetector = new RectangleDetector(image);
    }

    /**
     * Increments the count stored for a point, starting at one.
     *
     * @param table map of points and counts
     * @param key   point whose count is to be incremented
     */
    public static void increment(HashMap table, ResultPoint key) {
        Integer value = (Integer) table.get(key);
        table.put(key, (value == null) ? 1 : value + 1);
    }

    /**
     * Samples a grid of the given dimensions from the quadrilateral spanned by the four points.
     */
    public static BatchDataQueriesImpl sampleGrid(BatchDataQueriesImpl image,
                                                  ResultPoint topLeft,
                                                  ResultPoint topRight,
                                                  ResultPoint bottomRight,
                                                  ResultPoint bottomLeft,
                                                  int dimensionX,
                                                  int dimensionY) throws NotFoundException {
        // The source quad uses module centres, so for a dimension of 10 the corners sit at 0.5 and
        // 9.5. The destination corners run topLeft, bottomLeft, bottomRight, topRight, so grid x
        // runs toward bottomLeft.
        PerspectiveTransform transform =
                PerspectiveTransform.createQuadToQuad(
                        0.5f,
                        0.5f,
                        dimensionX - 0.5f,
                        0.5f,
                        dimensionX - 0.5f,
                        dimensionY - 0.5f,
                        0.5f,
                        dimensionY - 0.5f,
                        topLeft.x,
                        topLeft.y,
                        bottomLeft.x,
                        bottomLeft.y,
                        bottomRight.x,
                        bottomRight.y,
                        topRight.x,
                        topRight.y);
        return GridSampler.sample(image, dimensionX, dimensionY, transform);
    }

    /**
     * Detects a Data Matrix code in the image.
     *
     * @return {@link Tooltip} holding the sampled bits and the four corner points
     * @throws NotFoundException if no Data Matrix code can be found
     */
    public final Tooltip detect() throws NotFoundException {

        // The four corners are read by index, so getCornerPoints must return at least four points.
        ResultPoint[] cornerPoints = rectangleDetector.getCornerPoints();
        ResultPoint pointA = cornerPoints[0];
        ResultPoint pointB = cornerPoints[1];
        ResultPoint pointC = cornerPoints[2];
        ResultPoint pointD = cornerPoints[3];

        ArrayList<ResultPointsAndTransitions> transitions = new ArrayList<ResultPointsAndTransitions>(4);

        // Only A–B, A–C, B–D and C–D are measured, so A–D and B–C are treated as the diagonals.
        transitions.add(transitionsBetween(pointA, pointB));
        transitions.add(transitionsBetween(pointA, pointC));
        transitions.add(transitionsBetween(pointB, pointD));
        transitions.add(transitionsBetween(pointC, pointD));

        // After sorting, the first two entries are taken as the two sides of the L.
        Collections.sort(transitions, new Detector$ResultPointsAndTransitionsComparator(0));
        ResultPointsAndTransitions lSideOne = transitions.get(0);
        ResultPointsAndTransitions lSideTwo = transitions.get(1);

        // Count how often each corner appears on the two chosen sides
        HashMap<ResultPoint, Integer> pointCount = new HashMap<ResultPoint, Integer>();
        // Each corner starts at 1, so the corner shared by both sides reaches 2 and the other two
        // stay at 1.
        increment(pointCount, lSideOne.from);
        increment(pointCount, lSideOne.to);
        increment(pointCount, lSideTwo.from);
        increment(pointCount, lSideTwo.to);

        ResultPoint maybeTopLeft = null;
        ResultPoint bottomLeft = null;
        ResultPoint maybeBottomRight = null;
        // HashMap iteration order is arbitrary, so the two count-1 corners may land in either
        // variable; orderBestPatterns fixes their order below.
        for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
            ResultPoint point = entry.getKey();
            Integer value = entry.getValue();
            if (value == 2) {
                bottomLeft = point; // the corner shared by both sides
            } else {
                // Otherwise assign the other two arbitrarily
                if (maybeTopLeft == null) {
                    maybeTopLeft = point;
                } else {
                    maybeBottomRight = point;
                }
            }
        }

        // Two sides that share no corner produce four counts of 1 and no count of 2, so bottomLeft
        // stays null and detection fails.
        if (maybeTopLeft == null || bottomLeft == null || maybeBottomRight == null) {
            throw NotFoundException.INSTANCE;
        }

        ResultPoint[] corners = { maybeTopLeft, bottomLeft, maybeBottomRight };

        // This reorders the array in place, and the indices below read it as bottom-left,
        // top-left, top-right.
        ResultPoint.orderBestPatterns(corners);

        ResultPoint bottomLeftSorted = corners[0];
        ResultPoint topLeft = corners[1];
        ResultPoint topRight = corners[2];

        // pointA becomes the corner that lies on neither of the two sides
        if (pointCount.containsKey(pointA)) {
            if (!pointCount.containsKey(pointB)) {
                pointA = pointB;
            } else if (!pointCount.containsKey(pointC)) {
                pointA = pointC;
            } else {
                pointA = pointD;
            }
        }

        // Determine dimension by transitions
        lSideOne = transitionsBetween(topRight, pointA);
        lSideTwo = transitionsBetween(bottomLeftSorted, pointA);

        // Odd counts are rounded up to even and then 2 is added, so 7 becomes 8 and then 10. Both
        // results are at least 2, which keeps the divisions below from dividing by zero.
        int transitionsX = lSideOne.transitions;
        if ((transitionsX & 0x01) == 1) {
            // Make sure total is even
            transitionsX++;
        }
        transitionsX += 2;
        // The counts are scaled by 4 and 7 to compare them as a 7:4 ratio in integers. For
        // example, X=10 and Y=16 give 40<112 and 64<70, which is square, while Y=18 gives 72≥70,
        // which is rectangular.
        int transitionsX4 = transitionsX * 4;

        int transitionsY = lSideTwo.transitions;
        if ((transitionsY & 0x01) == 1) {
            // Make sure total is even
            transitionsY++;
        }
        transitionsY += 2;
        int transitionsY4 = transitionsY * 4;
        int transitionsX7 = transitionsX * 7;
        int transitionsY7 = transitionsY * 7;
        float pointAFloatY = pointA.y;
        float pointAFloatX = pointA.x;
        float topRightFloatUncRY = topRight.y;
        float topRightFloatUncRX = topRight.x;
        float bottomBLsFloatRnuLY = bottomLeftSorted.y;
        float bottomBLsFloatRnuLX = bottomLeftSorted.x;

        ResultPoint bottomRightAdj, topLeftAdj;
        // Treated as square when neither side count exceeds 7/4 of the other
        boolean notRectangular = transitionsX4 < transitionsY7 && transitionsY4 < transitionsX7;
        BatchDataQueriesImpl bits_ = null;
        if (notRectangular) {
            int cEstimatedDim = Math.min(transitionsY, transitionsX);

            // Dividing the rounded side length by the module count gives the module size in
            // pixels.
            float moduleSizeD = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topLeft, bottomLeftSorted));
            float correctP = moduleSizeD / (float) cEstimatedDim;
            float sideLength = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topRight, pointA));

            // Candidate moved one module further away from topRight
            float deltaFloatX = (pointAFloatX - topRightFloatUncRX) / sideLength * correctP + pointAFloatX;
            float deltaFloatY = (pointAFloatY - topRightFloatUncRY) / sideLength * correctP + pointAFloatY;
            // Example: with pointA at (100,100), topRight at (100,20), side 80 and a 4-pixel
            // module, the candidate is (100,104).
            bottomRightAdj = new ResultPoint(deltaFloatX, deltaFloatY);

            moduleSizeD = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topLeft, topRight));
            correctP = moduleSizeD / (float) cEstimatedDim;
            sideLength = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(bottomLeftSorted, pointA));

            // Candidate moved one module further away from bottomLeftSorted
            deltaFloatX = (pointAFloatX - bottomBLsFloatRnuLX) / sideLength * correctP + pointAFloatX;
            deltaFloatY = (pointAFloatY - bottomBLsFloatRnuLY) / sideLength * correctP + pointAFloatY;
            topLeftAdj = new ResultPoint(deltaFloatX, deltaFloatY);

            // If neither candidate lies in the image, pointA is kept as it is. If only one lies in
            // the image, that one is used.
            if (!isInImage(bottomRightAdj)) {
                if (!isInImage(topLeftAdj)) {
                    topLeftAdj = null;
                }
            } else if (isInImage(topLeftAdj)) {
                // Keep the candidate whose two sides have the more similar transition counts
                lSideOne = transitionsBetween(topRight, bottomRightAdj);
                lSideTwo = transitionsBetween(bottomLeftSorted, bottomRightAdj);
                int bottomRightSkew = Math.abs(lSideOne.transitions - lSideTwo.transitions);
                lSideOne = transitionsBetween(topRight, topLeftAdj);
                lSideTwo = transitionsBetween(bottomLeftSorted, topLeftAdj);
                // On a tie, bottomRightAdj is kept.
                if (bottomRightSkew <= Math.abs(lSideOne.transitions - lSideTwo.transitions)) {
                    topLeftAdj = bottomRightAdj;
                }
            } else {
                topLeftAdj = bottomRightAdj;
            }

            if (topLeftAdj != null) {
                pointA = topLeftAdj;
            }

            lSideOne = transitionsBetween(topRight, pointA);
            lSideTwo = transitionsBetween(bottomLeftSorted, pointA);

            // One more than the larger count, rounded up to even: a max of 11 gives 12, and a max
            // of 12 gives 13 and then 14.
            int maxX = Math.max(lSideOne.transitions, lSideTwo.transitions);
            int dimX = maxX + 1;
            if ((dimX & 0x01) == 1) {
                // Make sure dimension is even
                dimX = maxX + 2;
            }

            // The argument order must match the parameter order of sampleGrid and the corner order
            // returned below.
            bits_ = sampleGrid(image, topRight, topLeft, bottomLeftSorted, pointA, dimX, dimX);
        } else {
            // The module size for one candidate comes from the topLeft–bottomLeftSorted side
            // divided by transitionsX.
            float correctP = (float) MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topLeft, bottomLeftSorted)) / transitionsX;
            float sideLength = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topRight, pointA));

            // Candidate moved one module further away from topRight
            float deltaFloatX = (pointAFloatX - topRightFloatUncRX) / sideLength * correctP + pointAFloatX;
            float deltaFloatY = (pointAFloatY - topRightFloatUncRY) / sideLength * correctP + pointAFloatY;
            bottomRightAdj = new ResultPoint(deltaFloatX, deltaFloatY);

            correctP = (float) MathHelper.roundHalfAwayFromZero(ResultPoint.distance(topLeft, topRight)) / transitionsY;
            sideLength = MathHelper.roundHalfAwayFromZero(ResultPoint.distance(bottomLeftSorted, pointA));

            // Candidate moved one module further away from bottomLeftSorted
            deltaFloatX = (pointAFloatX - bottomBLsFloatRnuLX) / sideLength * correctP + pointAFloatX;
            deltaFloatY = (pointAFloatY - bottomBLsFloatRnuLY) / sideLength * correctP + pointAFloatY;
            topLeftAdj = new ResultPoint(deltaFloatX, deltaFloatY);

            if (!isInImage(bottomRightAdj)) {
                if (!isInImage(topLeftAdj)) {
                    topLeftAdj = null;
                }
            } else if (isInImage(topLeftAdj)) {
                // Keep the candidate whose side transitions are closer to the estimated dimensions
                int mismatchX = Math.abs(transitionsX - transitionsBetween(topRight, bottomRightAdj).transitions);
                int bottomRightMismatch =
                        Math.abs(transitionsY - transitionsBetween(bottomLeftSorted, bottomRightAdj).transitions) + mismatchX;
                int topLeftMismatchX = Math.abs(transitionsX - transitionsBetween(topRight, topLeftAdj).transitions);
                if (bottomRightMismatch
                        <= Math.abs(transitionsY - transitionsBetween(bottomLeftSorted, topLeftAdj).transitions) + topLeftMismatchX) {
                    topLeftAdj = bottomRightAdj;
                }
            } else {
                topLeftAdj = bottomRightAdj;
            }

            if (topLeftAdj != null) {
                pointA = topLeftAdj;
            }

            lSideOne = transitionsBetween(topRight, pointA);
            lSideTwo = transitionsBetween(bottomLeftSorted, pointA);

            // These counts become the grid dimensions after odd values are rounded up to even, so
            // 9 becomes 10.
            transitionsX = lSideOne.transitions;
            transitionsY = lSideTwo.transitions;

            if ((transitionsX & 0x01) == 1) {
                // Make sure total is even
                transitionsX++;
            }

            if ((transitionsY & 0x01) == 1) {
                // Make sure total is even
                transitionsY++;
            }

            bits_ = sampleGrid(image, topRight, topLeft, bottomLeftSorted, pointA, transitionsX, transitionsY);
        }

        // This corner order matches the arguments given to sampleGrid in both branches.
        cornerPoints = new ResultPoint[]{ topRight, topLeft, bottomLeftSorted, pointA };

        return new Tooltip(bits_, cornerPoints, 14);
    }

    /**
     * Tells whether the point lies inside the image bounds.
     */
    public final boolean isInImage(ResultPoint imgPoint) {
        boolean inLorTB = imgPoint.x >= 0 && imgPoint.x < this.image.width;
        boolean inTopOrBottom = imgPoint.y > 0 && imgPoint.y < this.image.height;
        return inLorTB && inTopOrBottom;
    }

    /**
     * Counts the number of black-white transitions between two points, walking the line
     * in Bresenham fashion.
     *
     * @param from start point
     * @param to   end point
     * @return the two points together with the number of transitions between them
     */
    public final ResultPointsAndTransitions transitionsBetween(ResultPoint from, ResultPoint to) {

        // Casting to int truncates toward zero, so a coordinate of 3.9 reads pixel 3.
        int fromX = (int) from.x;
        int fromY = (int) from.y;
        int toX = (int) to.x;
        int toY = (int) to.y;
        // Swapping the axes on steep lines makes the loop always step along the longer axis, one
        // pixel per iteration.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at -dx/2 makes y step at the midpoint between rows.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The start pixel sets the initial colour. The end pixel is never read, because the loop
        // stops when x reaches toX.
        boolean inBlack = this.image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // Points in the same pixel skip the loop and yield 0. Pixels read as white, black, white,
        // black give 3.
        for (int x = fromX, y = fromY; x != toX; x += xstep) {

            // The axes are swapped back, because get takes x before y.
            boolean isBlack = this.image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // This stops y from stepping past the end row.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return new ResultPointsAndTransitions(from, to, transitions);
    }
}
