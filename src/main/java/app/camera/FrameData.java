package app.camera;

import androidx.camera.core.impl.utils.h_2;

import app.detect.DetectionResult;

/**
 * Pairs frame geometry with its result. frameBuffer holds the DetectionResult passed in.
 */
public final class FrameData {
    public final h_2 image;
    public final Object frameBuffer;

    public FrameData(h_2 image, DetectionResult result) {
        this.image = image;
        this.frameBuffer = result;
    }
}
