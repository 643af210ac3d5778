/*
 * Converts Android bitmaps to raw pixel bytes and loads asset images decoded as ARGB_8888, which
 * uses four bytes per pixel.
 */
package com.gallalor.renvozo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapHelper {
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        // Sizes the buffer at four bytes per pixel, so a 100 by 50 bitmap gives 20000 bytes,
        // matching ARGB_8888 data. copyPixelsToBuffer throws if the buffer is too small.
        final int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteBuffer buffer = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public static Bitmap loadBitmapFromAssets(Context context, String path) throws IOException {
        return BitmapFactory.decodeStream(context.getAssets().open(path), null, options());
    }

    public static BitmapFactory.Options options() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }
}
