/*
 * Subscription screen that lets the presenter drive promo dialogs and closing. onCreate injects
 * dependencies, registers the purchaser with the UI callback delegate and hands the subscription
 * params from the intent to subsPresenter. The presenter then calls back through the view methods:
 * two of them open promo dialogs whose listeners route agree and refuse to the presenter's
 * lambdas, and the others act on those dialogs or finish the activity. Resume and activity results
 * are forwarded to uiCallback. The companion launchers build the intent that onCreate reads, so
 * the extra keys on both sides must match.
 */
package com.dradario.promo.ui.subscriptions

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.dradario.integration.features.base.UIComponentDelegate
import com.dradario.integration.features.common.uicallback.UICallback
import com.dradario.integration.features.common.uicallback.UICallbackView
import com.dradario.integration.features.preferences.AppPreferences
import com.dradario.integration.promo.dialog.AltPromoDialog
import com.dradario.integration.promo.dialog.BasePromoDialog
import com.dradario.integration.promo.dialog.PromoDialog
import com.dradario.integration.purchase.ComponentHolder
import com.dradario.integration.util.ActivityUtils
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R
import com.dradario.subscriptions.base.BaseSubscriptionContract
import com.dradario.subscriptions.ui.BaseSubscriptionActivity
import com.dradario.subscriptions.ui.Params
import javax.inject.Inject

open class SubscriptionsActivity : BaseSubscriptionActivity(), UICallbackView, SubscriptionContract.SubscriptionView {

    @Inject
    open lateinit var subsPresenter: SubscriptionContract.Presenter

    @Inject
    lateinit var purchaser: ComponentHolder

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Never reassigned, so isOfferVisible always returns true.
     */
    private val enabled = true

    final override fun isOfferVisible() = enabled

    /**
     * Kept so showSkus can reach the dialog later; it stays null until showAskAgainPopup runs, and
     * showSkus does nothing until then.
     */
    private var promoDialog: PromoDialog? = null

    /**
     * Kept so showLoading can dismiss the cross-promo dialog; it stays null until showCrossPromo
     * runs.
     */
    private var altPromoDialog: AltPromoDialog? = null

    override fun showAskAgainPopup(onPromoAgree: () -> Unit, onPromoRefused: () -> Unit) {
        val listener = PromoDialogListener(onPromoAgree, onPromoRefused)
        promoDialog = BasePromoDialog.show<PromoDialog>(this, listener)
    }

    /**
     * No synchronization, so it must only be touched from the main thread; the cast in onCreate
     * relies on this always being a UIComponentDelegate.
     */
    private val uiCallback: UICallback by lazy(LazyThreadSafetyMode.NONE) { UIComponentDelegate(this) }

    /**
     * The generic cast is unchecked at runtime; it only works because the injected presenter
     * implements the base contract.
     */
    final override fun getPresenter(): BaseSubscriptionContract.Presenter<BaseSubscriptionContract.View> =
        subsPresenter as BaseSubscriptionContract.Presenter<BaseSubscriptionContract.View>

    /**
     * Injection uses safe calls, so if the application is not a DrumApplication nothing is
     * injected and the purchaser access on the next line throws for an uninitialized lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Inject dependencies through the application's component
        (application as? DrumApplication)?.getAppComponent()?.subscriptionsBuilder()?.build()?.inject(this)

        (uiCallback as UIComponentDelegate).addCallback(purchaser as UICallback)
        super.onCreate(savedInstanceState)

        // This key must equal the one written in putParams, or the presenter receives no params.
        val subscriptionParams: SubscriptionContract.SubscriptionParams =
            intent.getParcelableExtra("com.dradario.promo.ui.subscriptions.Params.EXTRA_SUBSCRIPTION_PARAMS")
        subsPresenter.setParams(subscriptionParams)
    }

    override fun onResume() {
        super.onResume()
        // Forwarded after super so the delegate and its registered purchaser see the resume once
        // the base activity has handled it.
        uiCallback.onResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results also reach the purchaser through the callback registered in onCreate.
        uiCallback.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityUtils.onWindowFocusChanged(this)
    }

    /**
     * Final, so subclasses can override showAskAgainPopup but not the cross-promo dialog.
     */
    final override fun showCrossPromo(onPromoAgree: () -> Unit, onPromoRefused: () -> Unit) {
        altPromoDialog = BasePromoDialog.show<AltPromoDialog>(this, PromoDialogAltListener(onPromoAgree, onPromoRefused))
    }

    /**
     * Forwards to the dialog from showAskAgainPopup; cross-promo dialogs are not affected.
     */
    final override fun showSkus() {
        promoDialog?.showSkus()
    }

    override fun close() {
        finish()
    }

    /**
     * Both close and hideLoading end the activity, so subclasses that override one do not affect
     * the other.
     */
    override fun hideLoading() {
        finish()
    }

    /**
     * Only dismisses the cross-promo dialog, if one was shown.
     */
    final override fun showLoading() {
        altPromoDialog?.dismiss()
    }

    companion object SubscriptionsLauncher {
        fun start(context: Context, subscriptionParams: SubscriptionContract.SubscriptionParams) {
            val intent = Intent(context, SubscriptionsActivity::class.java)
            putParams(intent, subscriptionParams)
            context.startActivity(intent)
        }

        /**
         * Lets a subclass such as the onboarding screen be launched with the same extras.
         */
        fun startWithClass(context: Context, clazz: Class<out SubscriptionsActivity>, subscriptionParams: SubscriptionContract.SubscriptionParams) {
            val intent = Intent(context, clazz)
            putParams(intent, subscriptionParams)
            context.startActivity(intent)
        }

        /**
         * Writes three extras: the fixed drawables, colors and flags for the base screen, the
         * caller's subscription params and a source tag.
         */
        private fun putParams(intent: Intent, subscriptionParams: SubscriptionContract.SubscriptionParams) {
            intent.putExtra(
                "com.dradario.subscriptions.ui.EXTRA_PARAMS",
                Params(
                    R.drawable.ic_subscriptions_bg,
                    Color.parseColor("#191147"),
                    R.drawable.ic_subscriptions_crown,
                    Color.parseColor("#756dd6"),
                    Color.parseColor("#ffb638"),
                    Color.parseColor("#a097ff"),
                    Color.parseColor("#ffd300"),
                    Color.parseColor("#ffd300"),
                    Color.WHITE,
                    Color.parseColor("#7b5fff"),
                    true,
                    false
                )
            )
            intent.putExtra("com.dradario.promo.ui.subscriptions.Params.EXTRA_SUBSCRIPTION_PARAMS", subscriptionParams)
            intent.putExtra("com.dradario.subscriptions.ui.EXTRA_SOURCE", "subscriptions_promo")
        }
    }
}
