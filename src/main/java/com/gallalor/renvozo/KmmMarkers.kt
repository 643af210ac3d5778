/*
 * Holds a list of markers, each carrying an id, three axis rotations and its corner points.
 */
package com.gallalor.renvozo

data class KmmMarkers(
    val markers : List<Marker>
) {
    data class Marker(
        var id: Int,
        var xRotation: Float,
        var yRotation: Float,
        var zRotation: Float,
        var corners: List<PointF>
    ) {
        data class PointF(
            val x: Float,
            val y: Float
        )
    }
}
