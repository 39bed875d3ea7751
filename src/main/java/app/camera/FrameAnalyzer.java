/*
 * Serves the camera controller both as the pinch-zoom handler and as the ImageAnalysis analyzer,
 * working only on the controller's state. analyze takes a byte buffer from the detector's pool,
 * first allocating one when the allocated flag is clear. It converts the frame into that buffer,
 * turns it upright when needed and hands it to the detector. A hit is posted to the controller's
 * LiveData and clears the flag; a miss or an exception puts the buffer back.
 */
package app.camera;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ZoomState;

import analyzer.DecodeResult;
import analyzer.FrameInfo;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameAnalyzer implements ImageAnalysis.Analyzer {
    public final CameraController controller;

    public FrameAnalyzer(CameraController cameraController) {
        this.controller = cameraController;
    }

    public final void applyPinchZoom(float scaleFactor) {
        ZoomState currentZoomState;
        CameraController cameraController = this.controller;
        {
            Camera camera = cameraController.cameraProvider;
            ZoomState zoomState = null;
            if (camera != null) {
                currentZoomState = camera.getCameraInfo().getZoomState().getValue();
            } else {
                currentZoomState = null;
            }
            // With no camera bound yet, or no zoom state published yet, the gesture is ignored.
            if (currentZoomState == null) {
                return;
            }
            float targetZoom = currentZoomState.getZoomRatio() * scaleFactor;
            Camera currentCamera = cameraController.cameraProvider;
            if (currentCamera != null) {
                zoomState = currentCamera.getCameraInfo().getZoomState().getValue();
            }
            if (zoomState == null) {
                return;
            }
            float maxZoom = zoomState.getMaxZoomRatio();
            float minZoom = zoomState.getMinZoomRatio();
            // Clamped to the camera's range: at ratio 2.0 with factor 1.5 the target 3.0 becomes
            // 2.5 when the maximum is 2.5.
            float zoom = Math.max(Math.min(targetZoom, maxZoom), minZoom);
            cameraController.cameraProvider.getCameraControl().setZoomRatio(zoom);
        }
    }

    @Override
    public final void analyze(ImageProxy image) {
        CameraController cameraController = this.controller;
        if (cameraController.analysisEnabled && !cameraController.analysisPaused) {
            analyzer.FrameAnalyzer detector = cameraController.frameCache;
            if (detector != null) {
                AtomicBoolean bufferAllocated = detector.bufferAllocated;
                boolean allocated = bufferAllocated.get();
                ConcurrentLinkedQueue bufferPool = detector.bufferPool;
                if (!allocated) {
                    int width = image.getWidth();
                    // For 640x480 this is 307200 pixels, giving a 460800-byte buffer, one and a
                    // half bytes per pixel.
                    int pixels = image.getHeight() * width;
                    // luma plane plus half as many bytes of interleaved chroma
                    bufferPool.add(new byte[pixels / 4 * 2 + pixels]);
                    bufferAllocated.set(true);
                }
                byte[] buffer = (byte[]) bufferPool.poll();
                if (buffer != null) {
                    try {
                        int rotation = image.getImageInfo().getRotationDegrees();
                        int width = image.getWidth();
                        int height = image.getHeight();
                        YuvConverter.convertYuvToNv21(image, buffer);
                        DecodeResult result;
                        // At 0 or 180 degrees the buffer is passed as is, with the camera's width
                        // and height.
                        if (rotation != 90 && rotation != 270) {
                            result = detector.detect(width, height, buffer);
                        } else {
                            // rotate the luma plane by 90 degrees so the detector sees an upright frame
                            byte[] rotated = new byte[buffer.length];
                            for (int row = 0; row < height; row++) {
                                for (int col = 0; col < width; col++) {
                                    // Pixel (row, col) moves to row col, column height-1-row of a
                                    // frame that is height pixels wide; in a 4x2 frame pixel (0,0)
                                    // lands at index 1.
                                    rotated[(col * height) + (height - row) - 1] = buffer[(row * width) + col];
                                }
                            }
                            // Width and height are swapped to match the rotated frame, while
                            // FrameInfo below keeps the camera's original width, height and
                            // rotation.
                            result = detector.detect(height, width, rotated);
                        }
                        if (result != null) {
                            FrameInfo frameInfo = new FrameInfo(width, height, rotation);
                            // The buffer used for a hit is not put back; clearing the flag makes
                            // the next frame allocate a new one.
                            bufferAllocated.set(false);
                            FrameData frameData = new FrameData(frameInfo, result);
                            cameraController.cameraStateLiveData.postValue(frameData);
                        } else {
                            bufferPool.add(buffer);
                        }
                    } catch (Exception e) {
                        // Any failure returns the buffer to the pool.
                        bufferPool.add(buffer);
                    }
                }
            }
        }
        // Closing the image on every path, skipped frames included, lets the camera deliver the
        // next frame.
        image.close();
    }
}
