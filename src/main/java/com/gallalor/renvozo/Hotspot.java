/*
 * Holder for a point (center_x, center_y) and a magnitude. The no-argument constructor leaves all
 * three at zero, and the fields stay public and mutable alongside the getters.
 */
package com.gallalor.renvozo;

public class Hotspot {
    public int center_x;
    public int center_y;
    public int magnitude;

    public Hotspot(int centerX, int centerY, int magnitude) {
        this.center_x = centerX;
        this.center_y = centerY;
        this.magnitude = magnitude;
    }

    public Hotspot() {

    }

    public int getCenter_x() {
        return center_x;
    }

    public int getCenter_y() {
        return center_y;
    }

    public int getMagnitude() {
        return magnitude;
    }
}
