package app.device

import android.content.Context
import android.content.res.Resources
import android.graphics.PointF
import com.dradario.realdrum.DrumApplication

/**
 * Size of the display in pixels as the system reports it for the current orientation.
 */
fun getScreenSize(): PointF = Resources.getSystem().displayMetrics.let { PointF(it.widthPixels.toFloat(), it.heightPixels.toFloat()) }

/**
 * Tracking is allowed only once the user has given consent.
 */
fun isTrackingAllowed(context: Context): Boolean =
    (context.applicationContext as? DrumApplication)?.consent?.isConsentGiven() ?: false
