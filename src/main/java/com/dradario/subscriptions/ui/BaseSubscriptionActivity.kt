/*
 * Base full-screen paywall screen that shows subscription cards and passes user actions to a
 * presenter. onCreate picks a one- or two-card displayer from the intent, sets its layout, and
 * styles the background, crown and cards from the Params extra. onPostCreate then attaches the
 * presenter, and onDestroy detaches it. In between, the presenter drives the screen through the
 * SubscriptionView methods, most of which are final and hand off to the displayer. Card clicks,
 * back presses and the close button go back to the presenter as card indexes or events.
 */
package com.dradario.subscriptions.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dradario.realdrum2free.R
import com.dradario.subscriptions.presentation.SubscriptionContract.SubscriptionView
import com.dradario.subscriptions.billing.InAppProduct
import com.dradario.subscriptions.utils.hideNavigation
import com.dradario.subscriptions.utils.dimenPixelSize
import com.dradario.subscriptions.utils.getStringArray
import com.dradario.subscriptions.utils.TextBullets.BulletTextBuilder.buildSubscriptionAdvantagesText
import com.dradario.subscriptions.feature.SubscriptionProduct
import kotlinx.android.synthetic.main.activity_subscription.*

abstract class BaseSubscriptionActivity : AppCompatActivity(), SubscriptionView {

    protected lateinit var cards: List<@JvmSuppressWildcards SubscriptionCardView>
    // Built on first use in onCreate, once the intent can be read. A count extra of 1 gives the
    // single-card displayer; any other value, including a missing extra (default 2), gives the
    // two-card one.
    private val displayer: UiDisplayer by lazy {
        when (intent.getIntExtra(EXTRA_COUNT, 2)) {
            1 -> UiDisplayer.SingleCardDisplayer()
            else -> UiDisplayer.TwoCardDisplayer()
        }
    }
    // Filled from the intent in onCreate. The setup code, startPurchase and showAdvantages all
    // read it, so the launching intent must carry EXTRA_PARAMS.
    private lateinit var params: Params
    private var offerVisible = false

    override fun isOfferVisible(): Boolean = offerVisible

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(displayer) {
            // Window features must be requested before setContentView, so this block runs before
            // the layout is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            hideNavigation()

            setContentView(layoutId)
        }

        // The left card is index 0 and the right card is index 1; the card click handlers depend
        // on this order.
        cards = listOf(scv_left, scv_right)

        params = intent.getParcelableExtra(EXTRA_PARAMS)

        loadImage(iv_background, params.backgroundImage, params.backgroundColor)
        loadImage(iv_crown, params.crownImage)
        // The source reaches the presenter before it is attached in onPostCreate. A missing extra
        // leaves it unset.
        intent.getStringExtra(EXTRA_SOURCE)?.let {
            subscriptionPresenter().setSource(it)
        }

        scv_left.apply {
            setColor(params.leftCardColor)
            setBtnColor(params.leftButtonColor)
            // The borders use the button color as their stroke color.
            setBordersEnabled(params.leftButtonColor, params.bordersEnabled)
        }
        scv_right.apply {
            setColor(params.rightCardColor)
            setBtnColor(params.rightButtonColor)
            setBordersEnabled(params.rightButtonColor, params.bordersEnabled)
        }
        cards.forEach { it.setSpecialOfferColor(params.specialOfferColor) }
        iv_close.setOnClickListener { subscriptionPresenter().onCloseClicked() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system bars can come back while the window is unfocused, so navigation is hidden
        // again each time focus returns.
        if (hasFocus) {
            hideNavigation()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Attaching here, after onCreate has built the views and read params, lets the presenter
        // call view methods at once.
        subscriptionPresenter().attach(this)
    }

    override fun onBackPressed() {
        // The presenter gets the first chance to handle back; the default back handling runs only
        // when handleBack returns false.
        if (!subscriptionPresenter().handleBack()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptionPresenter().detach()
    }

    override fun close() {
        finish()
    }

    final override fun onTryAgain() {
        displayer.setOnTryAgainClickListeners(this)
    }

    final override fun startPurchase(id: String, type: String) {
        // Passes the purchase extra from params along with the product id and type.
        displayer.purchase(this, id, type, params.purchaseExtra)
    }

    final override fun showProducts(products: List<SubscriptionProduct>) {
        displayer.showProducts(this, products)
    }

    final override fun showProduct(product: SubscriptionProduct, index: Int) {
        displayer.showProduct(this, product, index)
    }

    final override fun showLoading(isShow: Boolean) {
        displayer.showLoading(this, isShow)
    }

    final override fun showAdvantages(list: List<String>?) {
        tv_advantages.apply {
            text = when {
                // A null or empty list falls back to the displayer's default advantages string
                // array.
                list.isNullOrEmpty() -> getStringArray(displayer.defaultAdvantagesId).toList()
                else -> list
            }.buildSubscriptionAdvantagesText(
                radius = dimenPixelSize(R.dimen.subscription_special_offer_bullet_radius),
                gap = dimenPixelSize(R.dimen.subscription_special_offer_bullet_gap),
                color = params.advantagesColor
            )

            // Posted so it runs after the text view has been laid out, when layout and lineCount
            // match the new text. With fewer than two lines there is nothing to compare.
            post {
                val lastSpace = text.indexOfLast { it == '\n' }
                if (lineCount < 2) return@post
                val last = layout.getParagraphLeft(lineCount - 1)
                val preLast = layout.getParagraphLeft(lineCount - 2)

                // Shifts the text when the last line starts to the right of the previous one.
                if (last > preLast && lastSpace != lineCount - 1) {
                    (layoutParams as ConstraintLayout.LayoutParams)
                        .also {
                            // For example, a last line starting at 100 px in a 520 px wide view
                            // with 20 px end padding gives 100 / 500 / 5 = 0.04.
                            it.horizontalBias = last.toFloat() / (width - paddingEnd) / 5
                            layoutParams = it
                        }
                }
            }
        }
    }

    final override fun showInAppProducts(iaProducts: List<InAppProduct>) {
        displayer.showInAppProducts(iaProducts)
    }

    fun onRightCardClicked(view: View) {
        // indexOf maps the clicked view to 0 or 1 by its place in cards, and gives -1 for a view
        // not in that list.
        subscriptionPresenter().selectCard(cards.indexOf(view))
    }

    fun onLeftCardClicked(view: View) {
        subscriptionPresenter().selectCard(cards.indexOf(view))
    }

    fun onSingleCardClicked(view: View) {
        // The single-card layout always selects index 0.
        subscriptionPresenter().selectCard(0)
    }

    companion object {

        @SuppressLint("CheckResult")
        private fun loadImage(view: ImageView, resId: Int, color: Int = Color.TRANSPARENT) {
            val options = RequestOptions().also {
                // A non-transparent color is applied to the request options. The transparent
                // default, as used for the crown image, leaves them unchanged.
                if (color != Color.TRANSPARENT)
                    it.a(ColorDrawable(color))
            }
            Glide.with(view)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(options)
                .into(view)
        }
    }
}
