/*
 * Abstract step that turns an input image and detection options into a detection result.
 */
package app.core;

import detection.DetectionOptions;
import detection.DetectionResult;
import images.ImageInput;

public abstract class Transformer {

  public abstract DetectionResult transform(ImageInput inputImage, DetectionOptions options);
}
