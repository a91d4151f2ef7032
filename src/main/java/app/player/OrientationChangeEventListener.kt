/*
 * Declares the callbacks fired when the device turns to landscape or portrait.
 */
package app.player

interface OrientationChangeEventListener {
    fun onRotatedToLandscape()
    fun onRotatedToPortrait()
}
