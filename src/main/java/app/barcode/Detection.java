/*
 * Holds one detection result as three mutable points and an angle that callers overwrite after
 * construction; toString renders all of them as one line of text.
 */
package app.barcode;

public final class Detection {
    public SharedPoint first;
    public SharedPoint second;
    public double angle;
    public SharedPoint third;

    /**
     * Each point starts at (0, 0) and the angle at zero, so no field is null right after
     * construction and toString can read them without checks.
     */
    public Detection() {
        SharedPoint potentialPoint1 = new SharedPoint(0, 0);
        SharedPoint potentialPoint2 = new SharedPoint(0, 0);
        SharedPoint potentialPoint3 = new SharedPoint(0, 0);

        this.angle = 0d;

        this.first = potentialPoint1;
        this.second = potentialPoint2;
        this.third = potentialPoint3;
    }

    @Override
    public final String toString() {
        SharedPoint first = this.first;
        int firstX = first.x;
        int firstY = first.y;
        SharedPoint second = this.second;
        int secondX = second.x;
        int secondY = second.y;
        SharedPoint thirdPoint = this.third;
        int thirdX = thirdPoint.x;
        int thirdY = thirdPoint.y;
        double angle = this.angle;
        // Example: points (1,2), (3,4), (5,6) with angle 0.5 give "(1,2) (3,4) (5,6), angle=0.5".
        StringBuilder stringBuilder = new StringBuilder("(").append(firstX).append(",").append(firstY).append(") (");
        stringBuilder.append(secondX);
        stringBuilder.append(",");
        stringBuilder.append(secondY);
        stringBuilder.append(") (");
        stringBuilder.append(thirdX);
        stringBuilder.append(",");
        stringBuilder.append(thirdY);
        stringBuilder.append("), angle=");
        stringBuilder.append(angle);
        return stringBuilder.toString();
    }
}
