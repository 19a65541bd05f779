package app.purchase3

import android.content.Context
import android.content.res.Configuration

/**
 * Screen size class of the device, as the first-launch event reports it.
 */
internal object Layouts {
    fun getScreenType(context: Context): String =
        when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "normal"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
            else -> "undefined"
        }
}
