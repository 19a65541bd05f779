/*
 * Builds the concrete component from injected services and creates the rest itself. The limit
 * store is built first from a private preferences file. The app info resolver then reads holders
 * from that store as it is built, so the store must stay declared before it. Device info and promo
 * display are built eagerly from the context.
 */
package app.component

import android.content.Context
import app.banner.PromoManager
import app.banner.PromoManagerImpl
import app.purchase.BillingController
import lanvitec.CrossPromoListener
import device.info.AppInfoResolver
import device.info.DefaultAppInfoResolver
import device.info.DefaultDeviceInfoResolver
import device.info.DefaultUserInfoResolver
import device.info.DeviceInfoResolver
import device.info.UserInfoResolver
import app.events.EventSender
import lifecycle2.ActivityEvent
import app.logging.Logger
import app.settings.DeviceType
import orientation.PromoOrientationProvider
import params.ParamsProvider
import app.limits.LimitStorage
import preference.delegate.PreferenceFactory
import io.reactivex.Observable

class AppComponentImpl(
    customDeviceType: DeviceType?,
    override val activityStateProvider: Observable<ActivityEvent>,
    override val context: Context,
    override val analyticsSender: EventSender,
    override val logger: Logger,
    override val promoOrientation: PromoOrientationProvider,
    override val billingController: BillingController,
    override val userPropertiesProvider: ParamsProvider,
    override val crossPromo: CrossPromoListener,
    private val customUserInfoResolver: UserInfoResolver?
) : AppComponent {

    /**
     * Returns the caller-supplied resolver when one was given and otherwise falls back to the
     * lazily built default, so the default is never created while a custom one exists.
     */
    override val userInfoResolver: UserInfoResolver
        get() = customUserInfoResolver ?: defaultUserInfo

    /**
     * Lazy, so storage is read only on first use, after the constructor has assigned it even
     * though it is declared further down.
     */
    private val defaultUserInfo: DefaultUserInfoResolver by lazy {
        DefaultUserInfoResolver(storage.userUuidHolder())
    }

    override val storage: LimitStorage = PreferenceFactory(context.getSharedPreferences("st_prefs", Context.MODE_PRIVATE))

    override val appInfo: AppInfoResolver = DefaultAppInfoResolver(
        context = context,
        initialAppVersionNameHolder = storage.initialAppVersionNameHolder(),
        appResetTimeMillisHolder = storage.lastAppResetTimeHolder()
    )

    override val deviceInfo: DeviceInfoResolver = DefaultDeviceInfoResolver(
        context = context,
        customDeviceType = customDeviceType
    )

    override val promoManager: PromoManager = PromoManagerImpl(
        context = context,
        logger = logger
    )

}
