/*
 * Turns exit-dialog callbacks into analytics events and navigation, then lets a subclass run its
 * own exit step and closes the activity. setActivity and setAppModel must run before any callback.
 * The activity is held weakly, so once it is collected the promo and store paths do nothing. Yes,
 * banner and more-apps taps end with onExitAction followed by finishActivity, while No and the
 * impression only log.
 */
package app.exitdialog

import analytics.Analyst
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dradario.promo.lanvitec.CrossPromoApp
import lanvitec.CrossPromoListener
import lanvitec.PromoPlacement
import java.lang.ref.WeakReference

abstract class ExitDialogPresenter protected constructor(
    private val analytics: Analyst?,
    private val crossPromo: CrossPromoListener
) : ExitDialogListener {

    companion object {
        private const val EVENT_EXIT_NO = "exit_no"
        private const val EVENT_EXIT_YES = "exit_yes"
        private const val EVENT_EXIT_BANNER_CLICK = "exit_banner_click"
        private const val EVENT_EXIT_IMPRESSION = "exit_impression"
        private const val EVENT_EXIT_MORE_APPS_CLICK = "exit_moreapps_click"
        private const val EVENT_ATTRIBUTE_APP_NAME = "app_name"
    }

    /**
     * Being lateinit, reading it before setActivity throws, so every click path depends on show
     * having called setActivity first.
     */
    private lateinit var activityRef: WeakReference<Activity>
    private var appModel: PromoApp? = null

    private var storeType: StoreType = StoreType.GOOGLE_PLAY

    override fun onYesClicked() {
        logEvent( EVENT_EXIT_YES)
        onExitAction()
        finishActivity()
    }

    override fun onBannerClicked() {

        logEvent(EVENT_EXIT_BANNER_CLICK)
        openCrossPromo()
    }

    override fun onMoreAppsClicked() {
        logEvent(EVENT_EXIT_MORE_APPS_CLICK)
        openMoreApps()
    }

    protected fun openCrossPromo() {
        activityRef.get()?.let { activity ->
            val fromApp: PromoApp? = findAppByPackage(activity.packageName)
            // Without a promoted app no promo is reported, but the app still exits below.
            appModel?.let { toApp ->
                crossPromo.onPromoSelected(
                    CrossPromoApp.getOrCustom(activity.packageName),
                    CrossPromoApp.getOrThrow(toApp.packageName),
                    PromoPlacement.PopupPlacement(storeType.buildStoreUrl(fromApp, toApp))
                )
            }

            onExitAction()
            finishActivity()
        }

    }

    protected fun openMoreApps() {
        activityRef.get()?.let { activity ->
            openUri(activity, storeType.developerUrl)
            onExitAction()
            finishActivity()
        }
    }

    /**
     * If no installed app can handle the view intent, resolveActivity returns null and nothing is
     * started, with no error raised.
     */
    protected fun openUri(activity: Activity, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(uri) }

        intent.resolveActivity(activity.packageManager)
            ?.let { activity.startActivity(intent) }
    }

    override fun onImpression() {
        logEvent(EVENT_EXIT_IMPRESSION)
    }

    override fun onNoClicked() {
        logEvent(EVENT_EXIT_NO)
    }

    protected abstract fun onExitAction()

    protected open fun finishActivity() {
        // Skips finish when the activity is gone or already finishing, so repeated exit paths do
        // not finish twice.
        activityRef.get()?.takeUnless { it.isFinishing }?.finish()
    }
    
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun setAppModel(appModel: PromoApp?) {
        this.appModel = appModel
    }

    protected fun logEvent( eventName:String) {
        // app_name is the enum constant name of the promoted app (for example WEDRUM), or an empty
        // name when none is set; with no analytics instance nothing is logged.
        analytics?.logEvent(eventName, mapOf(EVENT_ATTRIBUTE_APP_NAME to (appModel?.name.orEmpty())))
    }
}
