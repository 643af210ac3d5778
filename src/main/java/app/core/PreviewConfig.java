/*
 * Mutable static sizes that several classes read and write without an instance; the private
 * constructor keeps the class from being built.
 */
package app.core;

/**
 * Sizes of the camera preview that the scan screens, the overlay and the strip analysis share. The
 * camera delivers previewWidth x previewHeight (landscape); the frames that are analysed are upright,
 * width x height, and the barcode regions are clamped to maxWidth x maxHeight. The camera views
 * write back the preview size and offsets that the device really gives.
 */
public final class PreviewConfig {
    /**
     * The upright sizes are the preview's sides swapped: a 1280x720 landscape preview gives
     * 720x1280.
     */
    public static int previewWidth = 1280;
    public static int previewHeight = 720;
    public static int width = 720;
    public static int height = 1280;
    public static double maxWidth = 720;
    public static double maxHeight = 1280;
    /**
     * The offsets start at 0 until a camera view writes the device's values.
     */
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    public static float scale = 1280f;

    private PreviewConfig() {
    }
}
