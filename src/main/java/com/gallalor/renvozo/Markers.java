/*
 * Wrapper for an array of Marker values; the array is null until it is assigned.
 */
package com.gallalor.renvozo;

public class Markers {
    public Marker[] markers;

}
