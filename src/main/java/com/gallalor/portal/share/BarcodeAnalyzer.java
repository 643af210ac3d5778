package com.gallalor.portal.share;

import callbacks.TaskCallback;

import core.BarcodeLoggers;

import vision.ImageInfoEvent;
import vision.LogEventBuilder;
import vision.LoggerOptions;
import vision.VisionSupport;

import results.MainExecutor;
import results.PendingResult;
import results.ResultExecutors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import app.image.RotatedImage;

import barcode.ScannerOptions;

import components.ComponentContext;
import components.ExecutorSelector;

import scanning.ScannerAvailability;
import scanning.ScannerClient;
import scanning.ScannerEngine;
import scanning.ScannerProvider;

import com.google.android.gms.internal.mlkit_vision_barcode.r_2;
import com.google.android.gms.internal.mlkit_vision_common.zzii;
import com.google.android.gms.internal.mlkit_vision_common.zzio;
import com.google.android.gms.internal.mlkit_vision_common.zziv;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import tasks.LogRunnable;

import settings.SettingsBinding;

import events.LogEvent;

import history.HistoryItem;

import camera.ImageAnalyzer;
import camera.ImageProxy;

/**
 * Turns each camera frame into a barcode scan; the frame is released by the completion listener,
 * not here.
 */
public final class BarcodeAnalyzer implements ImageAnalyzer {
    public final MySmarTestScanActivity activity;

    public BarcodeAnalyzer(MySmarTestScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {

        Image ims = imageProxy.source.getImage();
        int rotation = imageProxy.imageInfo.getRotationDegrees();
        // One options object per frame; 256 is the format passed to the scanner, and the same
        // object is the key for the engine lookup below.
        ScannerOptions options = new ScannerOptions(256, false, null);
        // A proxy with no underlying image is skipped and never handed to a listener here.
        if (ims != null) {
            long startTimeMs = SystemClock.elapsedRealtime();
            RotatedImage.checkRotation(rotation);
            // 256 is ImageFormat.JPEG and 35 is ImageFormat.YUV_420_888; anything else fails here.
            VisionSupport.checkArgument("Only JPEG and YUV_420_888 are supported now", ims.getFormat() == 256 || ims.getFormat() == 35);
            Image.Plane[] planes = ims.getPlanes();
            int imageSizeBytes;
            RotatedImage ri;
            if (ims.getFormat() == 256) {
                // For JPEG the byte size is the compressed buffer length.
                imageSizeBytes = ims.getPlanes()[0].getBuffer().limit();
                VisionSupport.checkArgument("Only JPEG is supported now", ims.getFormat() == 256);
                planes = ims.getPlanes();
                if (planes != null && planes.length == 1) {
                    ByteBuffer planeBuffer = planes[0].getBuffer();
                    // Rewound so the full encoded buffer is copied even if it was read before.
                    planeBuffer.rewind();
                    byte[] imageInBuffer = new byte[planeBuffer.remaining()];
                    planeBuffer.get(imageInBuffer);
                    Bitmap bitmapImage = BitmapFactory.decodeByteArray(imageInBuffer, 0, imageInBuffer.length);
                    int width = bitmapImage.getWidth();
                    int height = bitmapImage.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    Bitmap rotatedBitmap;
                    // With no rotation a plain copy is made; otherwise the matrix rotates the
                    // pixels and filtering is on.
                    if (rotation == 0) {
                        rotatedBitmap = Bitmap.createBitmap(bitmapImage, 0, 0, width, height);
                    } else {
                        rotatedBitmap = Bitmap.createBitmap(bitmapImage, 0, 0, width, height, matrix, true);
                    }
                    ri = new RotatedImage(rotatedBitmap);
                } else {
                    // A JPEG frame must have exactly one plane.
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
            } else {
                Image.Plane[] allPlanes = planes;
                int planeCount = planes.length;

                // Each YUV plane is rewound so the scanner reads from the start; rotation is
                // passed along and not applied to pixels.
                for (int index = 0; index < planeCount; ++index) {
                    Image.Plane plane = allPlanes[index];
                    if (plane.getBuffer() != null) {
                        plane.getBuffer().rewind();
                    }
                }
                int width = ims.getWidth();
                int height = ims.getHeight();
                ri = new RotatedImage(ims, width, height, rotation);
                // Estimates the YUV 4:2:0 size as 1.5 times the luma plane, e.g. a 640x480 Y plane
                // of 307200 bytes gives 460800.
                imageSizeBytes = ims.getPlanes()[0].getBuffer().limit() * 3 / 2;
            }
            int imageSizeBytes2 = ims.getFormat();
            int height = ims.getHeight();
            int width = ims.getWidth();
            com.google.android.gms.internal.mlkit_vision_common.a_2 DynamiteMobileVision;
            synchronized (VisionSupport.class) {
                // Both required logger options are set, so the error branch is never taken
                byte setFlags = (byte) ((byte) 1 | 2);
                // The flags are constant 3, so the error branch cannot run.
                if (setFlags != 3) {
                    StringBuilder missing = new StringBuilder();
                    if ((setFlags & 1) == 0) {
                        missing.append(" enableFirelog");
                    }
                    if ((setFlags & 2) == 0) {
                        missing.append(" firelogEventType");
                    }
                    String message = "Missing required properties:".concat(missing.toString());
                    throw new IllegalStateException(message);
                }
                DynamiteMobileVision = VisionSupport.loggerFor(new LoggerOptions("vision-common", true, 1));
            }
            long elapsedTime = SystemClock.elapsedRealtime() - startTimeMs;
            zziv inputImageConstructionEvent = zziv.INPUT_IMAGE_CONSTRUCTION;
            long now = SystemClock.elapsedRealtime();
            // This map is shared through the logger, so the 30 second throttle covers all frames,
            // not one analyzer.
            HashMap lastLogTimes = DynamiteMobileVision.i;
            // Log the image construction at most once every 30 seconds
            if (lastLogTimes.get(inputImageConstructionEvent) == null
                    || now - (Long) lastLogTimes.get(inputImageConstructionEvent) > TimeUnit.SECONDS.toMillis(30L)) {
                lastLogTimes.put(inputImageConstructionEvent, now);
                SettingsBinding imageInfoBuilder = new SettingsBinding();
                // Maps the Android format code to the logged format enum; unlisted codes log as
                // UNKNOWN_FORMAT.
                imageInfoBuilder.imageFormat = imageSizeBytes2 != -1
                        ? imageSizeBytes2 != 35
                        ? imageSizeBytes2 != 842094169
                        ? imageSizeBytes2 != 16 ? imageSizeBytes2 != 17 ? zzii.UNKNOWN_FORMAT : zzii.NV21 : zzii.NV16 : zzii.YV12
                        : zzii.YUV_420_888 : zzii.BITMAP;
                imageInfoBuilder.imageSource = zzio.ANDROID_MEDIA_IMAGE;
                // Masking clears the sign bit so the logged sizes and angles are never negative.
                imageInfoBuilder.imageByteSize = imageSizeBytes & 0x7fffffff;
                imageInfoBuilder.imageHeight = height & 0x7fffffff;
                imageInfoBuilder.imageWidth = width & 0x7fffffff;
                imageInfoBuilder.elapsedMs = elapsedTime & 0x7fffffffffffffffL;
                imageInfoBuilder.rotationDegrees = rotation & 0x7fffffff;
                ImageInfoEvent imageInfoEvent = new ImageInfoEvent(imageInfoBuilder);
                LogEventBuilder eventBuilder = new LogEventBuilder();
                eventBuilder.imageInfo = imageInfoEvent;
                LogEvent logEvent = new LogEvent(eventBuilder);
                PendingResult versionResult = DynamiteMobileVision.e;
                // Uses the resolved version if ready; otherwise it is looked up without waiting.
                String version = versionResult.isSuccessful()
                        ? (String) versionResult.getResult()
                        : HistoryItem.shared.lookupVersion(DynamiteMobileVision.g);
                com.google.mlkit.common.sdkinternal.a_2.c().execute(
                        new LogRunnable(DynamiteMobileVision, logEvent, inputImageConstructionEvent, version, 4, 0));
            }

            ScannerProvider scannerProvider = (ScannerProvider) ComponentContext.getInstance().get(ScannerProvider.class);
            ScannerEngine scanner = (ScannerEngine) scannerProvider.engines.get(options);
            Executor executor = options.executor;
            ExecutorSelector executorSelector = scannerProvider.executorSelector;
            // With no executor set in the options, the provider's default executor is used.
            if (executor == null) {
                executor = (Executor) executorSelector.defaultExecutor.get();
            }
            // The library name logged depends on whether the bundled scanner is available.
            r_2 logger = BarcodeLoggers.forLibrary(
                    !ScannerAvailability.isBundled() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning");

            PendingResult barcodeScanResult = new ScannerClient(options, scanner, executor, logger).process(ri);
            MySmarTestScanActivity$BarcodeReader$analyze$1 barcodeScanListenerOnSuccessListener = new MySmarTestScanActivity$BarcodeReader$analyze$1(imageProxy, this);
            TaskCallback barcodeScanListenerOnSuccessListener1 = new TaskCallback(barcodeScanListenerOnSuccessListener);

            MainExecutor mainExecutor = ResultExecutors.MAIN;
            // Both listeners run on the main thread; the success listener receives the frame and
            // this analyzer.
            barcodeScanResult.addOnSuccessListener(mainExecutor, barcodeScanListenerOnSuccessListener1);
            // The completion callback holds the frame, so it is released whether the scan succeeds
            // or fails.
            barcodeScanResult.addOnCompleteListener(mainExecutor, new TaskCallback(imageProxy));
        }
    }

    @Override
    public final void close() {
    }
}
