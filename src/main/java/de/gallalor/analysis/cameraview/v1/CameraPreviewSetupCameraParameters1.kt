package de.gallalor.analysis.cameraview.v1

import android.hardware.Camera

// sort by width descending
internal val sortByWidthDescending: (Camera.Size, Camera.Size) -> Int = { size1, size2 ->
    size2.width - size1.width
}
