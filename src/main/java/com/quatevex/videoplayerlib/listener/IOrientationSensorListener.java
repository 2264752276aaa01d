/*
 * Turns accelerometer-style sensor readings into a screen rotation angle in degrees and passes it
 * to a single callback. onSensorChanged reports -1 when the device lies too flat to tell, and
 * skips the callback once clearListener has nulled it. The static getOrientationIndex is separate
 * from instance state: it sorts an angle into one of four screen positions, using a tolerance in
 * degrees.
 */
package com.quatevex.videoplayerlib.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class IOrientationSensorListener implements SensorEventListener {
    private static final int SCREEN_UPRIGHT = 0;
    private static final int SCREEN_LEFT = 1;
    private static final int SCREEN_INVERTED = 2;
    public static final int INVALID_ORIENTATION = -1;

    private SZYSensorListner listener;

    public IOrientationSensorListener(SZYSensorListner listner) {
        this.listener = listner;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int orientation = INVALID_ORIENTATION;

        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];

        // g is at least 0 only when x²+y² is at least a quarter of z², so there is enough tilt in
        // the screen plane; a device lying flat (x and y near 0) gives a negative g, and
        // orientation stays -1.
        float g = (x * x + y * y) * 4 - z * z;

        if (g >= 0) {
            // 57.29578 converts radians to degrees. Example: raw values (0, 9.8, 0) give x = 0 and
            // y = -9.8, so atan2(9.8, 0) is 90° and the angle becomes 90 - 90 = 0.
            int angle = Math.round((float) Math.atan2(-y, x) * 57.29578F);
            angle = 90 - angle;
            // atan2 lies within -180..180, so 90 - angle lies within -90..270; the loop moves
            // negative results into 0..359.
            while (angle < 0) {
                angle += 360;
            }
            if (angle >= 360) {
                angle = angle % 360;
            }
            orientation = angle;
        }
        if (listener != null) {
            listener.checkSensorScreen(orientation);
        }
    }

    /**
     * Every window excludes its bounds. With an offset of 45, an angle of exactly 45 matches no
     * window and yields INVALID_ORIENTATION.
     */
    public static int getOrientationIndex(int orientation, int maxOrientationOffset) {
        if (orientation > 90 - maxOrientationOffset && orientation < 90 + maxOrientationOffset) {
            return SCREEN_LEFT;
        }
        if (orientation > 180 - maxOrientationOffset && orientation < 180 + maxOrientationOffset) {
            return SCREEN_INVERTED;
        }
        if (orientation > 270 - maxOrientationOffset && orientation < 270 + maxOrientationOffset) {
            // The index 3 continues the sequence 0, 1, 2 for the window around 270°.
            return 3;
        }
        if ((orientation > 360 - maxOrientationOffset && orientation < 360) ||
                (orientation > 0 && orientation < 0 + maxOrientationOffset)) {
            return SCREEN_UPRIGHT;
        }
        return INVALID_ORIENTATION;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface SZYSensorListner {
        void checkSensorScreen(int direction);
    }
}
