package com.gallalor.portal.share;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

/**
 * The scan screen's CameraX analyzer: hands each frame to ML Kit's barcode scanner and the found codes to
 * MySmarTestScanActivity.BarcodeReaderAnalyzeListener; the frame is closed once the scan completes.
 */
public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    public final MySmarTestScanActivity activity;

    public BarcodeAnalyzer(MySmarTestScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        Image ims = imageProxy.getImage();
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        // A proxy with no underlying image is skipped and never handed to a listener here.
        if (ims != null) {
            MySmarTestScanActivity.BarcodeReaderAnalyzeListener listener = new MySmarTestScanActivity.BarcodeReaderAnalyzeListener(imageProxy, this);
            // The listener receives the frame and this analyzer; the completion callback releases the frame
            // whether the scan succeeds or fails.
            BarcodeScanning.getClient().process(InputImage.fromMediaImage(ims, rotation))
                    .addOnSuccessListener(listener::invoke)
                    .addOnCompleteListener(task -> imageProxy.close());
        } else {
            imageProxy.close();
        }
    }
}
