package app.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device's accelerometer under Robolectric: given to the device, and readings sent to its listeners. */
class Accelerometer {
    final SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE);
    final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    Accelerometer() {
        shadowOf(sensorManager).addSensor(sensor);
    }

    /** A reading in m/s² on the device's x, y and z axes. */
    void send(float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build());
    }
}
