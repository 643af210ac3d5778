/*
 * Animates a Circle by recomputing its sweepAngle on every frame from a start value of 0, the
 * captured end value and the progress, then requesting a layout.
 */
package timer.animation;

import hashing.HashCombiner;

import app.util.Checks;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import de.gallalor.base.views.timer.Circle;

public final class CircleAnimation extends Animation {
    public final Circle circle;
    public final float endRadius;
    public final float startRadius = 0.0f;

    public CircleAnimation(Circle circle2) {
        Checks.checkNotNullParameter("circle", circle2);
        this.circle = circle2;
        // Captured once, before the animation starts overwriting sweepAngle, so changes made after
        // construction are not picked up.
        this.endRadius = circle2.sweepAngle;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        Checks.checkNotNullParameter("transformation", transformation);
        Circle circle2 = this.circle;
        circle2.sweepAngle = HashCombiner.interpolate(this.startRadius, this.endRadius, f, this.endRadius);
        circle2.requestLayout();
    }
}
