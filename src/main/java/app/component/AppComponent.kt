/*
 * Declares the services one object hands out: an Android context, promo display, a stream of
 * activity events, logging, app, user and device info, event sending, user parameters, cross-promo
 * callbacks, promo orientation, billing and a limit store.
 */
package app.component

import android.content.Context
import app.banner.PromoManager
import app.purchase.BillingController
import lanvitec.CrossPromoListener
import device.info.AppInfoResolver
import device.info.DeviceInfoResolver
import device.info.UserInfoResolver
import app.events.EventSender
import lifecycle2.ActivityEvent
import app.logging.Logger
import orientation.PromoOrientationProvider
import params.ParamsProvider
import io.reactivex.Observable
import app.limits.LimitStorage

interface AppComponent {

    val context: Context

    val promoManager: PromoManager

    /**
     * Emits ActivityEvent values over time, so callers subscribe to it rather than read it once.
     */
    val activityStateProvider: Observable<ActivityEvent>

    val logger: Logger

    val appInfo: AppInfoResolver

    val userInfoResolver: UserInfoResolver

    val deviceInfo: DeviceInfoResolver

    val analyticsSender: EventSender

    val userPropertiesProvider: ParamsProvider

    val crossPromo: CrossPromoListener

    val promoOrientation: PromoOrientationProvider

    val billingController: BillingController

    val storage: LimitStorage
}
