/*
 * Either a concrete activity orientation value, or DefaultOrientation, which leaves the activity's
 * orientation untouched.
 */
package consent2

sealed class ScreenOrientation {
    data class DefinedOrientation(val activityOrientation: Int) : ScreenOrientation()

    object DefaultOrientation : ScreenOrientation()
}
