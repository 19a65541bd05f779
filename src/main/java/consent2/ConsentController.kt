/*
 * Coordinates the app's consent flow as a single shared object. setup stores the application and
 * orientation, registers lifecycle callbacks that feed the current FragmentActivity to the
 * navigator, and creates the settings store. init then resolves the consent result on a background
 * thread and hands it to waiting init listeners. User choices arrive through showDialog, acceptAll
 * and dismissDialog and end in applyConsent, which persists the flags, notifies ConsentListeners
 * and marks the flow completed. setup must run before init and before anything that reads storage,
 * and init must finish its logger assignment before any analytics-logging method runs.
 */
package consent2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics6.EventLogger
import analytics7.AcceptanceEvent
import analytics7.AnalyticsLogger
import analytics7.PrivacySettingsEvent
import analytics7.SettingsSavedEvent
import app.gdpr.ConsentFetcher
import app.gdpr.ConsentIdProvider
import app.gdpr.ConsentResult
import app.gdpr.DialogType
import app.gdpr.Environment2
import app.gdpr.PrivacyParams
import app.gdpr.PublisherInfo
import consent3.GdprSettingsStore
import com.dradario.realdrum2free.R.style as GdprStyles
import com.dradario.realdrum2free.R
import java.util.Collections
import kotlin.concurrent.thread

object ConsentController {

    //Consent flow checker
    private var consentChecker: ConsentFetcher? = null

    //Tracks consent check results
    @Volatile
    private var cachedConsentResult: ConsentResult? = null

    //Consent check analytics
    private var consentCheck: AnalyticsLogger? = null

    //Consent settings storage
    private var consentStorage: GdprSettingsStore? = null

    /**
     * Null until setup runs. init, openUrl and the policy and terms openers check it and throw
     * when it is unset.
     */
    private var application: Application? = null

    /**
     * Holds empty lists until openWithParams replaces them. getPrivacyParams returns whichever
     * value was set last.
     */
    private var privacyParams = PrivacyParams(emptyList(), emptyList())

    /**
     * Created on the first getUiController call, so the lifecycle callbacks and every dialog
     * method share one navigator.
     */
    private val controllerLazy: Lazy<ConsentNavigator> = lazy {
        ConsentNavigator()
    }

    /**
     * Being a set, registering the same listener twice keeps a single entry.
     */
    private val consentListeners = Collections.synchronizedSet<ConsentListener>(mutableSetOf())
    /**
     * Locked together with cachedConsentResult, so each listener is called exactly once. It is
     * called either from initialize's snapshot or immediately in addInitListener. Entries are
     * never removed.
     */
    private val initListeners = Collections.synchronizedSet<ConsentResultListener>(mutableSetOf())

    /**
     * Deferred save built by showDialog. runPendingAction runs it once and resets it to a no-op,
     * so a repeated dismiss saves nothing.
     */
    private var pendingAction: () -> Unit = {}

    /**
     * Replaced by openWithParams. It is used for the data-share confirmation and the popup, and it
     * is the default for openSettings.
     */
    private var theme: Int = GdprStyles.Theme_Al_gdpr_ConsentAppTheme

    /**
     * Replaced inside the init thread; until then acceptAll events carry DefaultIdProvider's id.
     */
    private var idProvider: ConsentIdProvider = DefaultIdProvider()

    private var orientation: ScreenOrientation = ScreenOrientation.DefaultOrientation


    /**
     * Both flags true: the save runs now and dialogs close. Any false flag (for example
     * advertising true, analytics false) opens the confirmation instead. In that case nothing is
     * stored until dismissDialog runs the pending action.
     */
    fun showDialog(dialogType: DialogType, fromPopup: Boolean, advertisingEnabled: Boolean, analyticsEnabled: Boolean) {
        pendingAction = {
            applyConsent(advertisingEnabled, analyticsEnabled)
            getConsentCheck().logEvent(SettingsSavedEvent(dialogType, fromPopup, advertisingEnabled, analyticsEnabled))
        }
        if (advertisingEnabled && analyticsEnabled) {
            runPendingAction()
            getUiController().dismissConsentDialogs()
        } else {
            getUiController().openDataShareConfirmation(theme, orientation)
        }
    }

    /**
     * Theme and privacy params are updated even when the early return fires. If no result is
     * cached yet, the dialog is shown from the init listener, which then runs on init's background
     * thread.
     */
    fun openWithParams(params: DialogParams, theme: Int = GdprStyles.Theme_Al_gdpr_ConsentAppTheme) {
        this.theme = theme
        privacyParams = params.privacyParams
        if (getConsentStorage().wasConsentFlowCompleted) return
        if (cachedConsentResult != null) {
            getUiController().showConsentDialog(params, cachedConsentResult!!, theme)
        }else {

            addInitListener(object : ConsentResultListener {
                override fun onConsentResult(consentResult: ConsentResult) {
                    getUiController().showConsentDialog(params, consentResult, theme)
                }
            })
        }
    }

    /**
     * Returns before the result is known. Until the thread assigns consentCheck, logging methods
     * throw.
     */
    fun init(consentAnalytics: EventLogger, consentEnvironment: Environment2, idProvider: ConsentIdProvider) {
        if(application == null) {
            throw IllegalStateException("Call ConsentController.init() first")
        }
        thread {
            consentCheck = AnalyticsLogger(consentAnalytics)
            this.idProvider = idProvider
            initialize(consentEnvironment)
        }
    }

    /**
     * A completed flow rebuilds the result from the stored type without calling the fetcher.
     * Otherwise the fetched type is stored, and DialogType.NONE applies full consent at once,
     * which also marks the flow completed.
     */
    private fun initialize(consentEnvironment: Environment2) {
        val consentChecker = ConsentFetcher()
        var consentResult = if (getConsentStorage().wasConsentFlowCompleted) {
            ConsentResult(getConsentStorage().consentType)
        } else {
            consentChecker.fetchConsent(consentEnvironment).also {
                getConsentStorage().setConsentType(it.dialogType)
                if (it.dialogType == DialogType.NONE) applyConsent(true, true)
            }
        }
        // Caching and snapshotting under one lock pairs with addInitListener, so no listener is
        // missed. Callbacks then run outside the lock.
        val listeners = synchronized(initListeners) {
            cachedConsentResult = consentResult
            initListeners.toList()
        }
        listeners.forEach { it.onConsentResult(consentResult) }
        this.consentChecker = consentChecker
    }

    /**
     * Only the event logging runs on a separate thread. Consent is applied and dialogs are
     * dismissed on the caller's thread.
     */
    fun acceptAll() {
        thread {
            getConsentCheck().logEvent(AcceptanceEvent(getDialogType(), idProvider.id()))
        }
        applyConsent(true, true)
        getUiController().dismissConsentDialogs()
    }

    /**
     * With no pending save from showDialog, this only dismisses the dialogs.
     */
    fun dismissDialog() {
        runPendingAction()
        getUiController().dismissConsentDialogs()
    }

    /**
     * Logs the SETTINGS source and passes true to the navigator; openPopup differs by logging
     * POPUP and passing false.
     */
    fun openSettings(themeResId: Int = theme) {
        getConsentCheck().logEvent(PrivacySettingsEvent(AnalyticsLogger.PrivacySource.SETTINGS))
        getUiController().openPrivacySettings(true, themeResId, orientation)
    }

    fun openPopup() {
        getConsentCheck().logEvent(PrivacySettingsEvent(AnalyticsLogger.PrivacySource.POPUP))
        getUiController().openPrivacySettings(false, theme, orientation)
    }


    /**
     * The title comes from the application's resources, so this throws before setup.
     */
    fun openPrivacyPolicy(appLegalInfo: PublisherInfo) {
        val title = application?.getString(R.string.gdpr_privacy_policy)
                ?: throw IllegalStateException("Call ConsentController.init() first")
        openUrl(appLegalInfo.privacyPolicyUrl, title)
    }

    fun openTermsOfUse(appLegalInfo: PublisherInfo) {
        val title = application?.getString(R.string.gdpr_terms_of_use)
                ?: throw IllegalStateException("Call ConsentController.init() first")
        openUrl(appLegalInfo.termsOfServiceUrl, title)
    }
    
    fun openUrl(url: String, title: String = "") {
        if(application == null) {
            throw IllegalStateException("Call ConsentController.init() first")
        }
        getUiController().openWebPage(title, url, orientation)
    }


    /**
     * With getInitState, the stored values are replayed in the order advertising, analytics,
     * completion. onReset is not sent.
     */
    fun addListener(listener: ConsentListener, getInitState: Boolean) {
        consentListeners.add(listener)
        if (getInitState) {
            listener.onAdvertisingChanged(getConsentStorage().isAdvertisingCollectDataEnabled)
            listener.onAnalyticsChanged(getConsentStorage().isAnalyticsCollectDataEnabled)
            listener.onCompletionChanged(getConsentStorage().wasConsentFlowCompleted)
        }
    }

    /**
     * If a result is already cached, the listener is called at once on the caller's thread.
     */
    fun addInitListener(listener: ConsentResultListener) {
        val result = synchronized(initListeners) {
            initListeners.add(listener)
            cachedConsentResult
        }
        result?.also(listener::onConsentResult)
    }

    fun removeListener(listener: ConsentListener) {
        consentListeners.remove(listener)
    }

    /**
     * Each call registers another set of callbacks. Only FragmentActivity instances are tracked:
     * created and resumed set the activity, and destroyed clears it.
     */
    fun setup(app: Application, orientation: ScreenOrientation = ScreenOrientation.DefaultOrientation) {
        this.application = app
        this.orientation = orientation
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    getUiController().setActivity(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity) {
                    getUiController().setActivity(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is FragmentActivity) {
                    getUiController().clearActivity(activity)
                }
            }
        })
        consentStorage = GdprSettingsStore(app)
    }

    private fun getConsentStorage(): GdprSettingsStore {
        return consentStorage ?: throw IllegalStateException("Call ConsentController.init() first")
    }

    private fun getConsentCheck(): AnalyticsLogger {
        return consentCheck
                ?: throw IllegalStateException("Call ConsentController.startConsentCheck() first")
    }

    /**
     * Both flags are stored before listeners hear of them. The completion flag is written only
     * after every listener has been told completion is true.
     */
    private fun applyConsent(advertisingEnabled: Boolean, analyticsEnabled: Boolean) {
        getConsentStorage().setAdvertisingCollectDataEnabled(advertisingEnabled)
        getConsentStorage().setAnalyticsCollectDataEnabled(analyticsEnabled)
        consentListeners.forEach {
            it.onAdvertisingChanged(advertisingEnabled)
            it.onAnalyticsChanged(analyticsEnabled)
            it.onCompletionChanged(true)
        }
        getConsentStorage().setConsentFlowCompleted(true)
    }

    private fun runPendingAction() {
        pendingAction.invoke()
        pendingAction = {}
    }

    /**
     * Only signals onReset; stored consent settings are left unchanged.
     */
    fun notifyAllListeners() {
        consentListeners.forEach { it.onReset() }
    }

    fun getPrivacyParams() = privacyParams

    fun isAnalyticsEnabled(): Boolean = getConsentStorage().isAnalyticsCollectDataEnabled

    /**
     * Reads the type that initialize stored.
     */
    fun getDialogType(): DialogType = getConsentStorage().consentType

    fun getUiController(): ConsentNavigator = controllerLazy.value
}
