package app.exitdialog

import java.util.Locale

enum class StoreType (val developerUrl: String, private val appUrlScheme: String) {

    GOOGLE_PLAY(
        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
        "https://play.google.com/store/apps/details?id=%1\$s&referrer=utm_source%2\$s"
    );

    /**
     * Example: toApp TUNER, fromApp WEDRUM gives
     * "...details?id=com.dradario.guitar.tuner&referrer=utm_source%3Dwedrum_popups".
     */
    fun buildStoreUrl(fromApp: PromoApp?, toApp: PromoApp): String {
        // "%3D" is the URL-encoded "=" of the utm_source pair
        return String.format(
            Locale.ENGLISH,
            appUrlScheme,
            toApp.packageName,
            fromApp?.let { "%3D" + it.utm + "_popups" } ?: ""
        )
    }
}
