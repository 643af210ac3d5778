/*
 * Keeps the paints and colors for drawing a shadow that fades out from one base color.
 * setBaseColor derives three alpha levels of that color and puts the strongest one on shadowPaint.
 * The constructor calls it before building the corner and edge paints.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowGradientPainter {
	public static final int[] threeStopColors = new int[3];
	/**
	 * Static, so every instance shares these arrays and whatever is written into them.
	 */
	public static final float[] threeStopPositions = {0.0f, 0.5f, 1.0f};
	public static final int[] fourStopColors = new int[4];
	public static final float[] fourStopPositions = {0.0f, 0.0f, 0.5f, 1.0f};
	public int startColor;
	public int midColor;
	public int endColor;
	public final Paint cornerPaint;
	public final Paint edgePaint;
	public final Path path = new Path();
	public final Paint clearPaint = new Paint();

	public ShadowGradientPainter() {
		setBaseColor(-16777216);
		// Color 0 has zero alpha, so this paint draws fully transparent.
		clearPaint.setColor(0);
		cornerPaint = new Paint(4);
		cornerPaint.setStyle(Paint.Style.FILL);
		// Starts as a copy of cornerPaint's flags and fill style, so later changes to one do not
		// reach the other.
		edgePaint = new Paint(cornerPaint);
	}

	public final void setBaseColor(int mColor) {
		// Alphas 68, 20 and 0 out of 255 keep the color's RGB but step the shadow from faint to
		// fully transparent.
		startColor = ColorUtils.setAlphaComponent(mColor, 68);
		midColor = ColorUtils.setAlphaComponent(mColor, 20);
		endColor = ColorUtils.setAlphaComponent(mColor, 0);
		shadowPaint.setColor(startColor);
	}

	/**
	 * Field initialisers run before the constructor body whatever their position in the class, so
	 * this paint exists when the constructor calls setBaseColor.
	 */
	public final Paint shadowPaint = new Paint();
}
