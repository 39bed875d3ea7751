package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.camera.core.Camera;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.camera2.internal.F_2;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.callback.DetectionCallback;
import app.detect.FrameDetector;
import app.gesture.TouchGestureDetector;
import app.imaging.Nv21Converter;
import app.sensor.RotationHelper;
import app.sensor.SensorHelper;

import com.facebook.appevents.cloudbridge.i_2;
import com.google.android.material.textfield.h_2;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds preview, frame analysis, touch gestures and a sensor to one activity.
 */
public final class CameraController {
    public final PreviewView previewView;
    public long lastTouchTime;
    public float pinchStartSpan;
    public float pinchSpan;
    public boolean isScaling;
    public Camera cameraProvider;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public final ExecutorService executor;
    public Nv21Converter nv21Converter;

    public volatile boolean analysisEnabled;
    public final MutableLiveData<FrameData> cameraStateLiveData;
    public final TouchGestureDetector cameraSource;
    public BridgeResult cameraSession;
    public final SensorHelper sensorHelper;
    public final RotationHelper rotationHelper;
    public boolean active;
    public FrameDetector frameCache;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public volatile boolean analysisPaused;
    public final DetectionCallback resultCallback;

    public CameraController(ComponentActivity componentActivity, PreviewView previewView) {
        this.active = true;
        this.analysisEnabled = true;
        this.context = componentActivity;
        this.lifecycleOwner = componentActivity;
        this.previewView = previewView;
        // Single thread, so submitted tasks run one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.cameraStateLiveData = new MutableLiveData<>();
        // The observer is tied to the activity's lifecycle.
        this.cameraStateLiveData.observe(componentActivity, new F_2(this, 11));
        this.resultCallback = new DetectionCallback(this, 16);
        // Gestures and sensor events each get their own FrameAnalyzer. All state lives in this
        // controller.
        this.cameraSource = new TouchGestureDetector(componentActivity, new FrameAnalyzer(this));
        previewView.setOnTouchListener(new h_2(this, 2));
        Context applicationContext = componentActivity.getApplicationContext();
        this.rotationHelper = new RotationHelper(applicationContext);
        this.sensorHelper = new SensorHelper(applicationContext);
        SensorManager sensorManager = this.sensorHelper.sensorManager;
        if (sensorManager != null) {
            Sensor sensor = this.sensorHelper.sensor;
            if (sensor != null) {
                // Registered only when both the manager and the sensor exist. 3 is
                // SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(this.sensorHelper, sensor, 3);
            }
        }
        this.sensorHelper.listener = new FrameAnalyzer(this);
    }

    public final void startCamera() {
        // Created once and reused across restarts.
        if (this.nv21Converter == null) {
            this.nv21Converter = new Nv21Converter(this.context);
        }
        Context context = this.context;
        // A fresh provider future is taken on each start. Its listener runs on the main executor.
        this.cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        this.cameraProviderFuture.addListener(new i_2(this, 29), ContextCompat.getMainExecutor(context));
    }

    /**
     * Does nothing before startCamera(). Exceptions from get() or unbindAll() are only logged, so release
     * never throws an Exception.
     */
    public final void releaseCamera() {
        ListenableFuture<ProcessCameraProvider> future = this.cameraProviderFuture;
        if (future != null) {
            try {
                future.get().unbindAll();
            } catch (Exception e) {
                Log.e(CameraController.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
