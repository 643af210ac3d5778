/*
 * Wraps an input image with its size, rotation and format code, built from either a Bitmap or an
 * android.media.Image. The Bitmap path keeps the bitmap, takes its size and fixes rotation at 0
 * and format at -1. The Image path keeps the Image in an ImageHolder and records the given size
 * and the checked rotation. getPlanes2 returns pixel planes only for Image input and null for
 * Bitmap input.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import app.bridge.ImageHolder;

import validation.ArgChecks;

public final class RotatedImage {

    public final int height;
    public final int width;
    public final int format;

    public final int rotation;
    public final Matrix matrix;
    public volatile ImageHolder planeImage;
    public volatile Bitmap bitmap;

    public static void checkRotation(int n) {
        // Any other value, e.g. 45 or -90, fails the argument check and aborts construction.
        ArgChecks.checkArgument("Invalid rotation. Only 0, 90, 180, 270 are supported currently.", n == 0 || n == 90 || n == 180 || n == 270);
    }

    public final Image.Plane[] getPlanes2() {
        if (planeImage == null) {
            return null;
        }
        return ((Image) planeImage.value).getPlanes();
    }

    public RotatedImage(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("null reference");
        }
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        int n = 0;
        checkRotation(n);

        this.rotation = n;
        this.format = -1; // Surrogate image format for Bitmap input.
        this.matrix = null;
    }

    public RotatedImage(Image image, int width, int height, int rotation) {
        this.planeImage = new ImageHolder(19, image);
        this.width = width;
        this.height = height;
        checkRotation(rotation);
        this.rotation = rotation;
        this.format = 35; // ImageFormat.YUV_420_888
        this.matrix = null;
    }
}
