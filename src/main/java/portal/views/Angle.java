/*
 * Immutable pair of an angle and a tension, with value equality, hashing and a readable string
 * form.
 */
package portal.views;

public final class Angle {
    public final float angle;
    public final float tension;

    public Angle(float angle, float tension) {
        this.angle = angle;
        this.tension = tension;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Angle)) {
            return false;
        }
        Angle angle1 = (Angle) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in line with hashCode's floatToIntBits.
        return Float.compare(this.angle, angle1.angle) == 0 && Float.compare(this.tension, angle1.tension) == 0;
    }

    @Override
    public final int hashCode() {
        int hashcode1 = Float.floatToIntBits(this.angle) * 31;
        return hashcode1 + Float.floatToIntBits(this.tension);
    }

    @Override
    public final String toString() {
        return "Angle(angle=" + this.angle + ", tension=" + this.tension + ")";
    }
}
