// Stand-in for a class of the Baidu location SDK: the sensor listener of the step detector o.
// It keeps the high-passed accelerometer values and the orientation values where o reads them.
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class p implements SensorEventListener {
    private static final float ALPHA = 0.8F;
    private final o detector;
    private final float[] gravity = new float[3];

    p(o detector) {
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            synchronized (detector) {
                for (int i = 0; i < 3; i++) {
                    gravity[i] = ALPHA * gravity[i] + (1 - ALPHA) * event.values[i];
                    detector.q[i] = event.values[i] - gravity[i];
                }
                detector.v++;
            }
        } else if (type == Sensor.TYPE_ORIENTATION) {
            for (int i = 0; i < 3; i++) {
                detector.r[i] = event.values[i];
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
