/*
 * Converts Android bitmaps into raw byte arrays: either the plain four-bytes-per-pixel copy, or an
 * NV21-style frame with a full luma plane followed by one interleaved chroma pair per 2x2 block.
 * Asset images are decoded as ARGB_8888, which gives the four bytes per pixel that the raw copy is
 * sized for.
 */
package com.gallalor.algore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class AlgoreBitmapHelper {


    /**
     * The buffer holds exactly width*height*4 bytes, so 100x50 gives 20000, and its whole backing
     * array is returned.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        int count = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteBuffer b = ByteBuffer.allocate(count);
        bitmap.copyPixelsToBuffer(b);
        return b.array();
    }

    private static void encodeYUV420SP(byte[] yuv420sp, int[] rgba, int width,
                                       int height) {
        final int frameSize = width * height;
        // Interleaved chroma bytes follow the luma plane
        int uvIndex = frameSize;
        int t = 0;

        int x = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = (rgba[t] & 0xff0000) >> 16;
                int G = (rgba[t] & 0xff00) >> 8;
                int B = (rgba[t] & 0xff);
                // Alpha is masked away. Adding 128 before the shift rounds to nearest, and Y gets
                // a +16 offset, so black (0,0,0) gives 16.
                int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int V = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int U = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                yuv420sp[x++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                
                // One chroma pair is written per 2x2 block, taken from its top-left pixel, and an
                // odd last row or column gets none. A 4x4 frame writes 16 luma and 8 chroma bytes,
                // 24 in all. The byte stored first uses weights 112, -94, -18.
                if (j % 2 == 0 && i % 2 == 0 && j + 1 < height && i + 1 < width) {
                  yuv420sp[uvIndex++] = (byte) ((U<0) ? 0 : ((U > 255) ? 255 : U));
                  yuv420sp[uvIndex++] = (byte) ((V<0) ? 0 : ((V > 255) ? 255 : V));
                }
                t++;
            }
        }
    }

    public static byte[] getNV21(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] b = new byte[bitmap.getWidth() * bitmap.getHeight() * 3 / 2];
        encodeYUV420SP(b, pixels, bitmap.getWidth(), bitmap.getHeight());
        // This recycles the caller's bitmap, so the caller must not use it after this call.
        bitmap.recycle();
        return b;
    }

    public static Bitmap loadBitmapFromAssets(Context ctx, String fileName) throws IOException {
        InputStream is = ctx.getAssets().open(fileName);
        return BitmapFactory.decodeStream(is, null, options());
    }

    public static BitmapFactory.Options options() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
