/*
 * Describes a full-frame overlay that draws six equal boxes, three down a left column and three
 * down a right one. Each box is about 0.156 across and 0.0875 down; for example, the top row runs
 * from 0.08671875 to 0.17421875. The boxes are listed top left, bottom left, top right, middle
 * left, middle right, bottom right, not row by row.
 */
package com.gallalor.renvozo

import app.overlay2.BarcodeRegion
import app.overlay2.NormalizedRect

import com.gallalor.appsshared.core.analysis.overlay.GenericOverlay

class QualiOverlay : GenericOverlay() {

    override fun getOutline(): NormalizedRect =
        NormalizedRect(0.0,0.0,1.0,1.0)

    /*
     * Drawn areas, normalized to the overlay's size
     */
    override fun getDrawingList() = listOf(
        // Top left
        NormalizedRect(
            0.0763888888888889,
            0.08671875,
            0.23194444444444445,
            0.17421875
        ),
        // Bottom left
        NormalizedRect(
            0.0763888888888889,
            0.8078125,
            0.23194444444444445,
            0.8953125
        ),
        // Top right
        NormalizedRect(
            0.7916666666666666,
            0.08671875,
            0.9472222222222222,
            0.17421875
        ),
        // Middle left
        NormalizedRect(
            0.0763888888888889,
            0.44609375,
            0.23194444444444445,
            0.53359375
        ),
        // Middle right
        NormalizedRect(
            0.7916666666666666,
            0.44609375,
            0.9472222222222222,
            0.53359375
        ),
        // Bottom right
        NormalizedRect(
            0.7916666666666666,
            0.8078125,
            0.9472222222222222,
            0.8953125
        )
    )

    /**
     * One viewport, built with NormalizedRect's default arguments.
     */
    override fun getViewports(): List<NormalizedRect> =
        listOf(NormalizedRect())

    /**
     * Returns an empty list, because this overlay declares no barcode regions.
     */
    override fun getBarcodeList(): List<BarcodeRegion> =
        listOf()
}
