/*
 * Detects shakes from the accelerometer. start registers the one shared instance as the sensor
 * listener, each reading is reduced to a force value and compared with the threshold, and stop
 * unregisters it. The listener and threshold are plain fields that can be set before or between
 * start and stop; stop keeps the listener, so a later start reuses it.
 */
package com.quavivik.js.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度（去掉重力后）超过阈值即视为一次摇动，两次回调至少间隔 1 秒
 */
public class ShakeUtil implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final int DEFAULT_SENSOR_VALUE = 15;
    private static final long MIN_INTERVAL_MS = 1000;

    private static ShakeUtil sInstance;

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private int mSensorValue = DEFAULT_SENSOR_VALUE;
    private long mLastShakeTime;

    private ShakeUtil(Context context) {
        // The application context keeps the singleton from holding an activity; the manager may
        // still be null.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized ShakeUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShakeUtil(context);
        }
        return sInstance;
    }

    /**
     * @param sensorValue 触发阈值（m/s²），不大于0时用默认值 15
     */
    public void setSensorValue(int sensorValue) {
        mSensorValue = sensorValue > 0 ? sensorValue : DEFAULT_SENSOR_VALUE;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void start() {
        // With no sensor manager or no accelerometer, start does nothing and no shakes are ever
        // reported.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Subtracts standard gravity from the length of the reading. Example: at rest the length
        // is about 9.81, giving a force near 0; a jolt of length 26 gives about 16.2, above the
        // default 15; free fall, length 0, gives 9.81 because of Math.abs.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        // mLastShakeTime starts at 0, so the first strong reading always passes; later ones need
        // more than 1000 ms, so a reading exactly 1000 ms later is dropped.
        if (force > mSensorValue && now - mLastShakeTime > MIN_INTERVAL_MS) {
            mLastShakeTime = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
