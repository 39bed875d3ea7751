/*
 * Groups a capture mode, size info, list transformer and rotation into one object whose references
 * never change after construction.
 */
package app.camera.util;

public final class ProcessingConfig {
    public final CaptureMode mode;
    public final SizeInfo size;
    public final ListTransformer transformer;
    public final int rotation;

    public ProcessingConfig(CaptureMode captureMode, SizeInfo sizeInfo, ListTransformer listTransformer, int rotation) {
        this.mode = captureMode;
        this.size = sizeInfo;
        this.transformer = listTransformer;
        this.rotation = rotation;
    }
}
