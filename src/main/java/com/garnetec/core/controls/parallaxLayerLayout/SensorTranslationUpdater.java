/*
 * Reads the rotation vector sensor and feeds the tilt, relative to a start attitude, into one
 * subscribed layout. registerSensorManager clears the origin, and the first event after it only
 * stores a new origin and sends nothing. Every later event sends the roll and pitch differences,
 * scaled and clamped, to updateTranslations.
 */
package com.garnetec.core.controls.parallaxLayerLayout;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the device's tilt (rotation vector sensor) into a translation for a FixedParallaxLayerLayout:
 * x and y in -1..1, measured from the attitude at the first reading after registering.
 */
public class SensorTranslationUpdater implements SensorEventListener {
    /**
     * Pi/6 is 30 degrees: a tilt of 15 degrees from the origin gives 0.5, and a tilt of 45 degrees
     * is clamped to 1.
     */
    private static final float MAX_TILT_RADIANS = (float) (Math.PI / 6);

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private FixedParallaxLayerLayout parallaxLayout;
    private float[] origin;

    public SensorTranslationUpdater(@Nonnull Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no sensor service or no rotation vector sensor; registering then does
        // nothing and no translation is ever sent.
        sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
    }

    public void registerSensorManager() {
        origin = null;
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void subscribe(@Nullable FixedParallaxLayerLayout parallaxLayout) {
        this.parallaxLayout = parallaxLayout;
    }

    public void unSubscribe() {
        this.parallaxLayout = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // getOrientation fills azimuth, pitch and roll in radians; x follows roll (index 2), y
        // follows pitch (index 1), and azimuth is unused.
        SensorManager.getOrientation(rotation, orientation);
        if (origin == null) {
            origin = orientation.clone();
            return;
        }
        // Read once so an unSubscribe between the check and the call cannot leave a null.
        FixedParallaxLayerLayout layout = parallaxLayout;
        if (layout != null) {
            float x = clamp((orientation[2] - origin[2]) / MAX_TILT_RADIANS);
            float y = clamp((orientation[1] - origin[1]) / MAX_TILT_RADIANS);
            layout.updateTranslations(x, y);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
