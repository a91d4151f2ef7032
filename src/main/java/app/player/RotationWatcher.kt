/*
 * Turns raw device-orientation angles into portrait and landscape events, firing one only when the
 * state flips and system auto-rotate is on.
 */
package app.player

import android.content.Context
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener

/*
Reports turns between portrait and landscape, only while auto-rotation is enabled.
*/
class RotationWatcher(
    private val context: Context,
    private val listener: OrientationChangeEventListener
) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {

    //1 for portrait, 2 for landscape.
    private var rotationState = 1
    override fun onOrientationChanged(orientation: Int) {
        // A negative angle means there is no reading, so the state stays unchanged.
        if (orientation < 0) { // flat
            return
        }
        when (rotationState) {

            1 -> {
                // The landscape band is 90 or 270 degrees plus or minus 15, so 80 triggers and 120
                // does not.
                if ((orientation in 255..285) || (orientation in 75..105)) {
                    // With auto-rotate off the state stays portrait, so the next landscape reading
                    // checks again.
                    if (isAutoRotationOn()) {
                        listener.onRotatedToLandscape()
                        rotationState = 2
                    }
                    return
                }

            }

            else -> {
                // The portrait band wraps around zero, from 345 to 15 degrees.
                if ((orientation in 345..359) || (orientation in 0..15)) {
                    if (isAutoRotationOn()) {
                        listener.onRotatedToPortrait()
                        rotationState = 1
                    }
                    return
                }

            }
        }

    }

    private fun isAutoRotationOn(): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        ) == 1
    }
}
