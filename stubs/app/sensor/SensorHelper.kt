// Stand-in for the QR scan library's device sensor helpers (app.sensor.*; the library isn't in the tree):
// the scan camera registers the accelerometer with this helper and unregisters it when the screen goes;
// no reading changes the scan (the library's motion handling isn't rebuilt).
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class SensorHelper(context: Context) : SensorEventListener {
    @JvmField val sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    @JvmField val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    @JvmField var listener: Any? = null

    override fun onSensorChanged(event: SensorEvent?) {}

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

/** Display-rotation watch of the scan camera; closed with the screen. */
class RotationHelper(context: Context) : AutoCloseable {
    override fun close() {}
}
