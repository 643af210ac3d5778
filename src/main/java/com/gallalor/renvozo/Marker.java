/*
 * Data holder for a marker's id, three rotation angles and corner points.
 */
package com.gallalor.renvozo;

import android.graphics.PointF;

public class Marker {
    public int id;
    public float zRotation;

    public float xRotation;
    public float yRotation;

    public PointF[] corners;

}
