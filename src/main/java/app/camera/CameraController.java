package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import androidx.activity.o_2;
import androidx.camera.camera2.internal.F_2;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.E_2;
import androidx.lifecycle.Q_2;

import app.callback.DetectionCallback;
import app.compat.ColorStateUtils;
import app.detect.FrameDetector;
import app.future.ProviderFuture;
import app.gesture.TouchGestureDetector;
import app.imaging.Nv21Converter;
import app.sensor.RotationHelper;
import app.sensor.SensorHelper;

import com.facebook.appevents.cloudbridge.i_2;
import com.google.android.material.textfield.h_2;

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
    public androidx.camera.lifecycle.b_2 cameraProvider;
    public ProviderFuture cameraProviderFuture;
    public final ExecutorService executor;
    public Nv21Converter nv21Converter;

    public volatile boolean analysisEnabled;
    public final Q_2 cameraStateLiveData;
    public final TouchGestureDetector cameraSource;
    public BridgeResult cameraSession;
    public final SensorHelper sensorHelper;
    public final RotationHelper rotationHelper;
    public boolean active;
    public FrameDetector frameCache;
    public final Context context;
    public final E_2 lifecycleOwner;
    public volatile boolean analysisPaused;
    public final DetectionCallback resultCallback;

    public CameraController(o_2 componentActivity, PreviewView previewView) {
        this.active = true;
        this.analysisEnabled = true;
        this.context = componentActivity;
        this.lifecycleOwner = componentActivity;
        this.previewView = previewView;
        // Single thread, so submitted tasks run one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.cameraStateLiveData = new Q_2();
        // The observer is tied to the activity's lifecycle.
        this.cameraStateLiveData.f(componentActivity, new F_2(this, 11));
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
        this.cameraProviderFuture = androidx.camera.lifecycle.d_2.g(context);
        this.cameraProviderFuture.addListener(new i_2(this, 29), ColorStateUtils.mainExecutor(context));
    }

    /**
     * Does nothing before startCamera(). Exceptions from get() or h() are only logged, so release
     * never throws an Exception.
     */
    public final void releaseCamera() {
        ProviderFuture future = this.cameraProviderFuture;
        if (future != null) {
            try {
                ((androidx.camera.lifecycle.d_2) future.get()).h();
            } catch (Exception e) {
                Log.e(CameraController.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
