/*
 * Handles each frame from the camera's ImageReader: takes the newest image, joins its first and
 * third planes into one byte array, rotates that array on one device model, scans it for barcodes
 * and passes the codes and bytes to the controller's result callback. The controller's sessionLock
 * semaphore lets only one frame be processed at a time. A scan that ends early posts a ResumeTask
 * to the main looper for the rest of a 200 ms window instead of releasing the semaphore here.
 */
package app.camera2;

import app.core.FeatureFlags;

import app.util.Checks;

import tasks.ResumeTask;

import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.sentry.hints.h_2;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Semaphore;

import scanner.BarcodeScanner;

import timber.log.Timber;

public final class BarcodeFrameListener implements ImageReader.OnImageAvailableListener {
    public final Camera2Preview controller;
    public final BarcodeScanner scanner;

    public BarcodeFrameListener(
            Camera2Preview controller,
            BarcodeScanner barcodeScanner
    ) {
        this.controller = controller;
        this.scanner = barcodeScanner;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Camera2Preview controller = this.controller;
        Checks.checkNotNullParameter("this$0", controller);
        BarcodeScanner barcodeScanner = this.scanner;
        Checks.checkNotNullParameter("$mBarcodeScanner", barcodeScanner);
        try {
            // acquireLatestImage discards older queued images, so a slow scan skips frames rather
            // than backing up the reader; null means nothing is queued.
            Image acquireLatestImage = imageReader.acquireLatestImage();
            if (acquireLatestImage == null) {
                return;
            }
            // Each early return closes the image so its buffer goes back to the reader.
            if (FeatureFlags.enabled || controller.cameraOpened) {
                acquireLatestImage.close();
                return;
            }
            Semaphore semaphore = controller.sessionLock;

            // Skip the frame while another one is still being processed
            if (!semaphore.tryAcquire()) {
                acquireLatestImage.close();
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // assign the luma value ( brightness, intensity value of the image )
            ByteBuffer buffer = acquireLatestImage.getPlanes()[0].getBuffer();
            // assign the chroma red value ( deviation from gray toward red )
            ByteBuffer buffer2 = acquireLatestImage.getPlanes()[2].getBuffer();
            int remaining = buffer.remaining();
            int remaining2 = buffer2.remaining();
            int i = remaining + remaining2;

            // The array holds the plane 0 bytes, then the plane 2 bytes, then one zero byte; e.g.
            // remaining counts of 307200 and 153599 give 460800 bytes.
            byte[] list = new byte[i + 1];

            buffer.get(list, 0, remaining);
            // Concats Chroma Red value to Luma value
            buffer2.get(list, remaining, remaining2);
            list[i] = 0;

            // Rotate the frame by 180 degrees on the Nexus 5X
            if (TextUtils.equals(Build.MODEL, "Nexus 5X")) {

                final h_2 stateHolder = controller.stateHolder;

                final int width = acquireLatestImage.getWidth();
                final int height = acquireLatestImage.getHeight();

                stateHolder.getClass();

                // i2 is the luma size and i3 the size with chroma added, e.g. 4x2 gives 8 and 12;
                // the rotated array is exactly i3 bytes, so it has no trailing zero.
                final int i2 = width * height;
                final int i3 = i2 * 3 / 2;
                final byte[] array = new byte[i3];

                // Luma is copied back to front: for 4x2, array[0] gets list[7] and array[7] gets
                // list[0].
                int index = 0;
                for (int i4 = i2 - 1; -1 < i4; i4--) {
                    array[index] = list[i4];
                    index++;
                }

                // Chroma moves as byte pairs in reverse pair order, each pair keeping its own
                // order: for 4x2, list[10], list[11] come first, then list[8], list[9].
                for (int i5 = i3 - 1; i5 >= i2; i5 -= 2) {
                    array[index] = list[i5 - 1];
                    array[index + 1] = list[i5];
                    index += 2;
                }
                list = array;
            }

            // A scan or callback failure is only logged, so the timing and semaphore handling
            // below still run.
            try {
                List barcode = barcodeScanner.scan(
                        list,
                        acquireLatestImage.getWidth(),
                        acquireLatestImage.getHeight()
                );
                controller.resultCallback.onFrameScanned(
                        barcode,
                        list,
                        acquireLatestImage.getWidth(),
                        acquireLatestImage.getHeight()
                );
            } catch (Exception e) {
                Timber.a.d(e);
            }

            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;

            // e.g. 50 ms elapsed posts the task 150 ms later, while 200 ms or more releases the
            // semaphore at once.
            if (currentTimeMillis2 < 200) {
                // Processing finished in under 200 ms: defer the follow-up
                // task for the rest of the interval
                new Handler(Looper.getMainLooper()).postDelayed(
                        new ResumeTask(19, controller),
                        200 - currentTimeMillis2
                );
            } else {
                semaphore.release();
            }
            acquireLatestImage.close();
        } catch (RuntimeException e2) {
            Timber.a.d(e2);
        }
    }
}
