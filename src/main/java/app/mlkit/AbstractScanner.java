/*
 * Base for scanners that run detection on a RotatedImage, returning a raw List or throwing
 * MlKitException; the int goes to BaseTask.
 */
package app.mlkit;

import app.image.RotatedImage;

import com.google.mlkit.common.MlKitException;

import java.util.List;

import support.BaseTask;

public abstract class AbstractScanner extends BaseTask {

    public AbstractScanner(final int detectionContext) {
        super(detectionContext);
    }

    public abstract List detect(final RotatedImage input) throws MlKitException;
}
