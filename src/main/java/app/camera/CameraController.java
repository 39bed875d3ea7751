/*
 * Connects an activity's PreviewView to the back camera and routes decoded frames back to the
 * screen. startCamera fetches the camera provider asynchronously and binds a preview plus a frame
 * analysis on the main thread. Frames are then analyzed one at a time on a single-thread executor
 * by app.camera.FrameAnalyzer, which posts results to cameraStateLiveData for the lifecycle-bound
 * observer. Pinch gestures on the preview drive zoom through the bound Camera, and releaseCamera
 * unbinds everything. The shared state, including the Camera, the detector and the analysis
 * switches, lives in this controller.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import android.view.ScaleGestureDetector;

import analyzer.FrameAnalyzer;
import app.sensor.RotationHelper;
import app.sensor.SensorHelper;
import camera.CameraResultListener;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraController {
    public final PreviewView previewView;
    public long lastTouchTime;
    public float pinchStartSpan;
    public float pinchSpan;
    public boolean isScaling;
    /**
     * Holds the Camera returned by bindToLifecycle; it stays null until binding succeeds, so pinch
     * zoom is ignored before that.
     */
    public Camera cameraProvider;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * A single thread, so frames are analyzed one at a time.
     */
    public final ExecutorService executor;

    /**
     * Volatile because these switches are read on the analysis thread; a frame is analyzed only
     * while enabled and not paused.
     */
    public volatile boolean analysisEnabled;
    public final MutableLiveData<FrameData> cameraStateLiveData;
    public final ScaleGestureDetector cameraSource;
    public CameraResultListener cameraSession;
    public final SensorHelper sensorHelper;
    public final RotationHelper rotationHelper;
    public boolean active;
    /**
     * The detector used by the analyzer; while it is null every frame is closed without analysis.
     */
    public FrameAnalyzer frameCache;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public volatile boolean analysisPaused;

    public CameraController(ComponentActivity componentActivity, PreviewView previewView) {
        this.active = true;
        this.analysisEnabled = true;
        this.context = componentActivity;
        this.lifecycleOwner = componentActivity;
        this.previewView = previewView;
        this.executor = Executors.newSingleThreadExecutor();
        this.cameraStateLiveData = new MutableLiveData<>();
        // The observer is tied to the activity's lifecycle.
        // Each decoded frame goes to the screen's listener.
        this.cameraStateLiveData.observe(componentActivity, frameData -> {
            if (this.cameraSession != null) {
                this.cameraSession.onScanResult(frameData);
            }
        });
        // Gestures and sensor events each get their own frame analyzer. All state lives in this
        // controller.
        final app.camera.FrameAnalyzer zoom = new app.camera.FrameAnalyzer(this);
        // Returning true marks each scale step as handled, so every factor is relative to the
        // previous event and can be multiplied onto the current zoom.
        this.cameraSource = new ScaleGestureDetector(componentActivity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom.applyPinchZoom(detector.getScaleFactor());
                return true;
            }
        });
        previewView.setOnTouchListener((view, event) -> this.cameraSource.onTouchEvent(event));
        Context applicationContext = componentActivity.getApplicationContext();
        this.rotationHelper = new RotationHelper(applicationContext);
        this.sensorHelper = new SensorHelper(applicationContext);
        SensorManager sensorManager = this.sensorHelper.sensorManager;
        // Without a sensor manager or a matching sensor, nothing is registered.
        if (sensorManager != null) {
            Sensor sensor = this.sensorHelper.sensor;
            if (sensor != null) {
                sensorManager.registerListener(this.sensorHelper, sensor, 3);
            }
        }
        this.sensorHelper.listener = new app.camera.FrameAnalyzer(this);
    }

    public final void startCamera() {
        Context context = this.context;
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        // The listener runs on the main thread once the provider future completes, so get() in
        // bindCamera returns without waiting.
        this.cameraProviderFuture.addListener(this::bindCamera, ContextCompat.getMainExecutor(context));
    }

    /** Binds the preview and the frame analysis to the back camera; a camera that can't be had is only logged. */
    private void bindCamera() {
        try {
            ProcessCameraProvider provider = this.cameraProviderFuture.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(this.previewView.getSurfaceProvider());
            ImageAnalysis analysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
            analysis.setAnalyzer(this.executor, new app.camera.FrameAnalyzer(this));
            // Unbinding first lets startCamera be called again without the old use cases staying
            // bound.
            provider.unbindAll();
            this.cameraProvider = provider.bindToLifecycle(this.lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
        } catch (Exception e) {
            Log.e(CameraController.class.getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Does nothing before startCamera(). Exceptions from get() or unbindAll() are only logged, so release
     * never throws an Exception.
     */
    public final void releaseCamera() {
        ListenableFuture<ProcessCameraProvider> future = this.cameraProviderFuture;
        if (future != null) {
            try {
                // get() blocks until the provider is ready if the future from startCamera has not
                // completed yet.
                future.get().unbindAll();
            } catch (Exception e) {
                Log.e(CameraController.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
