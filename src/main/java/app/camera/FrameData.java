package app.camera;

import analyzer.DecodeResult;
import analyzer.FrameInfo;

/**
 * Pairs frame geometry with its result. frameBuffer holds the DecodeResult passed in.
 */
public final class FrameData {
    public final FrameInfo image;
    public final Object frameBuffer;

    public FrameData(FrameInfo image, DecodeResult result) {
        this.image = image;
        this.frameBuffer = result;
    }
}
