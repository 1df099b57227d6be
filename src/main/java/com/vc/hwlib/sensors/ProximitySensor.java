/*
 * Reports whether something is near the device's proximity sensor. registerListener keeps the
 * listener and subscribes this object only when the sensor exists. The platform then calls
 * onSensorChanged, which turns each reading into near or not and passes it on, until
 * unregisterListener detaches and clears the listener.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.app.App;

/** The proximity sensor: tells its listener whether something (the user's face) is near. */
public class ProximitySensor implements SensorEventListener {
    public interface OnSensorTriggeredListener {
        void onSensorTriggered(boolean triggered);
    }

    private OnSensorTriggeredListener listener;

    private static SensorManager sensorManager() {
        return (SensorManager) App.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Whether the device has a proximity sensor. */
    public static boolean isProximitySensorEnabled() {
        SensorManager manager = sensorManager();
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
    }

    public void registerListener(OnSensorTriggeredListener listener) {
        SensorManager manager = sensorManager();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            // Without a sensor the listener is not kept and no callbacks come.
            this.listener = listener;
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListener() {
        SensorManager manager = sensorManager();
        if (manager != null) {
            manager.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once, so the check and the call use the same listener.
        OnSensorTriggeredListener current = listener;
        if (current != null) {
            // Near means below the sensor's maximum range: with a maximum of 5, a reading of 0
            // gives true and a reading of 5 gives false.
            current.onSensorTriggered(event.values[0] < event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
