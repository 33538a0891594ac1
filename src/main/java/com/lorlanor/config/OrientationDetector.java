package com.lorlanor.config;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation (degrees 0..359, or -1 when unknown, e.g. lying flat) and hands
 * each reading to a listener. getOrientation() returns the last reading.
 */
public class OrientationDetector extends OrientationEventListener {

    public interface OrientationChangedListener {
        void onOrientationChanged(int degrees);
    }

    private OrientationChangedListener listener;
    private volatile int orientation = ORIENTATION_UNKNOWN;

    public OrientationDetector(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    /** The last reported orientation in degrees, -1 before the first reading or when unknown. */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        orientation = degrees;
        OrientationChangedListener l = listener;
        if (l != null) {
            l.onOrientationChanged(degrees);
        }
    }
}
