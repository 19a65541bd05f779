/*
 * Runs a cross-promo click by first trying to map the promoted URL to a known CrossPromoApp and
 * handing it to the custom opener. If no different app matches, it logs a warning and opens the
 * URL directly. The promo is closed on either path.
 */
package app.lanvitec

import android.app.Activity
import app.android.openViewUri
import app.logging.Logger
import app.promo5.PromoAction as PromoActionStrategy
import com.dradario.promo.lanvitec.CrossPromoApp
import lanvitec.CrossPromoListener
import lanvitec.PromoPlacement

class CustomCrossPromoActionStrategy(
    private val logger: Logger,
    private val customCrossPromoOpener: CrossPromoListener,
    private val promotedAppUrl: String
) : PromoActionStrategy {

    /**
     * Built once from promotedAppUrl, so every perform call uses the same placement.
     */
    private val placement: PromoPlacement = PromoPlacement.PopupPlacement(promotedAppUrl)

    override fun perform(activity: Activity, closePromo: () -> Unit) {

        val currentAppPackageName = activity.packageName
        val crossPromoOpenResult = openWithCustomOpener(currentAppPackageName, placement)

        if (!crossPromoOpenResult) {
            log(
                "Can't open cross promo with custom opener. " +
                        "Falling back to regular url opening."
            )
            activity.openViewUri(promotedAppUrl)
        }

        // Runs whether the custom opener or the plain URL was used.
        closePromo()
    }

    /**
     * @return true if promo was opened with the given opener
     */
    private fun openWithCustomOpener(
        currentAppPackageName: String,
        placement: PromoPlacement
    ): Boolean {

        val currentApp = CrossPromoApp.getOrCustom(currentAppPackageName)
        // A null URL is replaced with an empty string, so the lookup runs without a null check.
        val selectedApp = CrossPromoApp.fromUrlOrNull(placement.url ?: "")

        // A match on the current app's own package is rejected, so promoting the running app falls
        // back to opening the URL.
        if (selectedApp != null && selectedApp.packageName != currentAppPackageName) {
            customCrossPromoOpener.onPromoSelected(currentApp, selectedApp, placement)
            return true
        } else {
            log(
                "Can't find promoted app for url: ${placement.url}. " +
                        "Current app package: $currentAppPackageName"
            )
        }

        return false
    }

    private fun CrossPromoApp.Companion.fromUrlOrNull(url: String): CrossPromoApp? {
        // The first app in values order whose package appears in the URL wins.
        return values.firstOrNull { app -> isPackageInUrl(url, app.packageName) }
    }

    private fun isPackageInUrl(url: String, packageName: String): Boolean {
        // Case-insensitive search. For the URL "id=com.example.game", the package
        // "com.example.game" matches because nothing follows it, while "com.example" fails because
        // the next character is a dot.
        val index = url.indexOf(packageName, startIndex = 0, ignoreCase = true)
        val nextCharIsDot = url.getOrNull(index + packageName.length) == '.'
        // When index is -1, the dot check may read an arbitrary character, but the result is still
        // false.
        return index != -1 && !nextCharIsDot
    }

    private fun log(message: String) {
        logger.logWarning("CustomCrossPromoActionStrategy", message)
    }
}
