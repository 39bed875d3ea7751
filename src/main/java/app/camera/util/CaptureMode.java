/*
 * Wraps an integer capture mode, with shared BACK (0) and FRONT (1) instances.
 */
package app.camera.util;

public final class CaptureMode {
    public static final CaptureMode BACK = new CaptureMode(0);
    public static final CaptureMode FRONT = new CaptureMode(1);
    public final int value;

    public CaptureMode(int value) {
        this.value = value;
    }
}
