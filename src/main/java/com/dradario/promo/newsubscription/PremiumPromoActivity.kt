/*
 * Shows a premium subscription offer screen and acts as the view for an injected presenter, which
 * drives it through the PromoViewActions callbacks. onCreate injects dependencies, reads the
 * launch extras, builds the layout and wires click handlers. The presenter is attached in
 * onPostCreate, once the views exist, and detached in onDestroy. Between those two calls it fills
 * in feature text, prices and the timer, and decides what close, back and claim do. A cross-promo
 * dialog can be shown, and its reference is kept so that showContent can act on it later.
 */
package com.dradario.promo.newsubscription

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

import ui.effects.playPulse
import app.billing4.Purchaser
import app.premium.PromoView
import app.premium.PromoViewActions
import app.promo2.PromoTextFormatter
import app.storage.enterImmersiveMode
import app.storage.hideSystemUiIf

import com.dradario.integration.features.faq.FaqActivity
import com.dradario.integration.util.ui.PremiumPromoView
import com.dradario.promo.newsubscription.base.PremiumPromoFeature
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum2free.R

import pricing.PriceInfo
import promo.dialog.BaseDialog
import promo.dialog.GuitarPlayPromoDialog

class PremiumPromoActivity : AppCompatActivity(), PromoViewActions {

    private var dialog: GuitarPlayPromoDialog? = null
    @Inject
    lateinit var subscriptionPresenter: PromoView
    @Inject
    lateinit var pageHelper: PromoTextFormatter
    @Inject
    lateinit var tracker: Purchaser

    /**
     * Every presenter call in this class goes through this getter, which returns the injected
     * subscriptionPresenter.
     */
    open val presenter get() = subscriptionPresenter

    companion object {
        private const val REQUEST_CODE = 617
        private const val EXTRA_PURCHASE_SOURCE = "PURCHASE_SOURCE"
        private const val NEED_SHOW_CROSS_PROMO = "NEED_SHOW_CROSS_PROMO"

        /**
         * The caller gets the outcome in onActivityResult under REQUEST_CODE, set by close as
         * RESULT_OK or RESULT_CANCELED.
         */
        fun launch(activity: Activity, needShowCrossPromo: Boolean, source: String) {
            val intent = Intent(activity, PremiumPromoActivity::class.java)
            intent.putExtra(NEED_SHOW_CROSS_PROMO, needShowCrossPromo)
            intent.putExtra(EXTRA_PURCHASE_SOURCE, source)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields are set before anything uses them. If
        // the application is not a DrumApplication, nothing is injected, and the first presenter
        // access throws UninitializedPropertyAccessException.
        initComponent()
        super.onCreate(savedInstanceState)
        readPurchaseSource()
        enterImmersiveMode()
        setContentView(R.layout.activity_premium_promo)
        initPromoView()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Attaching here, after onCreate has set the content view, means presenter callbacks such
        // as showFeature can find their views.
        presenter.attachView(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUiIf(hasFocus)
    }

    override fun close(success: Boolean) {
        setResult(if (success) {
            Activity.RESULT_OK
        } else {
            Activity.RESULT_CANCELED
        })
        finish()
    }

    override fun showFeature(feature: PremiumPromoFeature) {
        findViewById<Button>(R.id.btn_claim_offer).setText(feature.buttonText)
        findViewById<PremiumPromoView>(R.id.view_new_subscription).apply {
            setPeriodText(feature.period)
            setDiscountInfo(feature.discountPercent)
            setTitle(feature.title)
        }
    }

    /**
     * The active line is built from normalPrice and productPrice. The expired line is built from
     * discountPrice and productPrice.
     */
    override fun showProduct(subscriptionPrices: PriceInfo) {
        findViewById<PremiumPromoView>(R.id.view_new_subscription)
                .setActiveSubscriptionInfo(pageHelper.formatActivePrice(
                        subscriptionPrices.normalPrice,
                        subscriptionPrices.productPrice
                ))
        findViewById<PremiumPromoView>(R.id.view_new_subscription)
                .setExpiredSubscriptionInfo(pageHelper.formatExpiredPrice(
                        subscriptionPrices.discountPrice,
                        subscriptionPrices.productPrice
                ))
    }

    private fun openWebPage(url: String) {
        FaqActivity.start(this, url, false)
    }

    private fun initPromoView() {
        findViewById<PremiumPromoView>(R.id.view_new_subscription)
                .setImage(pageHelper.getResourceUri(R.drawable.bg_onboarding_new_page4))
        findViewById<View>(R.id.btn_claim_offer).playPulse()
    }

    private fun initComponent() {
        (application as? DrumApplication)?.appComponent
                ?.builder()
                ?.build()
                ?.injectPromoActivity(this)
    }

    private fun readPurchaseSource() {
        // Throws IllegalStateException if the activity was started without EXTRA_PURCHASE_SOURCE,
        // so launch should be used to open it.
        val purchaseSource = checkNotNull(intent.getStringExtra(EXTRA_PURCHASE_SOURCE))
        presenter.showError(purchaseSource)
    }

    private fun bindListeners() {
        findViewById<View>(R.id.iv_close).setOnClickListener { onCloseClicked() }
        findViewById<View>(R.id.btn_claim_offer).setOnClickListener { onClaimOfferClicked() }
        findViewById<PremiumPromoView>(R.id.view_new_subscription).apply {
            // Tapping the active subscription block has the same effect as the claim button.
            setActiveSubscriptionClickListener { presenter.dismiss() }
        }
        findViewById<View>(R.id.tv_terms_of_use).setOnClickListener { onTermsClicked() }
        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener { onPrivacyClicked() }
    }

    /**
     * The close icon does not finish the activity itself. The presenter gets the cross-promo flag
     * and decides, for example by calling close.
     */
    private fun onCloseClicked() {
        val needShowCrossPromo = intent.getBooleanExtra(NEED_SHOW_CROSS_PROMO, false)
        presenter.setLoading(needShowCrossPromo)
    }

    override fun showDialog(onPromoAgree: () -> Unit, onPromoRefused: () -> Unit) {
        // Created by reflection, so the dialog class needs a public no-argument constructor. The
        // listener is attached after show and routes the buttons to the presenter's callbacks.
        val dialog = GuitarPlayPromoDialog::class.java.newInstance()
        dialog.show(supportFragmentManager, "")
        dialog.setDialogListener(
                object : BaseDialog.DialogListener {
                    override fun onNegativeClick(dialog: Dialog) {
                        onPromoRefused.invoke()
                    }

                    override fun onPositiveClick(dialog: Dialog) {
                        onPromoAgree.invoke()
                    }
                }
        )
        this.dialog = dialog
    }

    override fun showContent() {
        // Does nothing if showDialog has not run yet, since dialog is still null.
        dialog?.openAppUrl()
    }

    /**
     * Called by the presenter with the remaining time in milliseconds. The formatter turns it into
     * the timer text.
     */
    override fun startTimer(millis: Long) {
        findViewById<PremiumPromoView>(R.id.view_new_subscription)
                .setTimerText(pageHelper.formatTimer(millis))
    }

    override fun onBackPressed() {
        val needShowCrossPromo = intent.getBooleanExtra(NEED_SHOW_CROSS_PROMO, false)
        // The presenter gets the first chance at back. Default handling, which finishes the
        // activity, runs only when consumeBack returns false.
        if (!presenter.consumeBack(needShowCrossPromo)) super.onBackPressed()
    }

    private fun onClaimOfferClicked() {
        presenter.dismiss()
    }

    private fun onTermsClicked() {
        openWebPage("https://vendor.example/terms-of-service")
    }

    private fun onPrivacyClicked() {
        openWebPage("https://vendor.example/privacy-policy")
    }

}
