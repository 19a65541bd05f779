/*
 * Builds the banner loaders from the wrapped upper component and re-exposes its orientation
 * provider and billing controller through the AppComponent getters.
 */
package core.wiring

import app.banner.GlideImageLoader
import app.banner.HtmlBannerLoader
import app.banner.HtmlBannerSource
import app.banner.ImageLoader
import app.purchase.BillingController
import orientation.PromoOrientationProvider

class AppComponentImpl(private val upper: app.component.AppComponent): AppComponent {
    /**
     * These initializers can read component because it is a getter over the constructor parameter
     * upper, not a field that is set later.
     */
    private val renderer: ImageLoader = GlideImageLoader(component.context)
    private val inputHandler: HtmlBannerSource = HtmlBannerLoader(component.promoManager, component.context)
    private val camera = component.promoOrientation
    private val analytics = component.billingController

    override fun getCamera(): PromoOrientationProvider = camera
    override fun getAnalytics(): BillingController = analytics
    override val component: app.component.AppComponent get() = upper
    override fun getInputHandler(): HtmlBannerSource = inputHandler
    override fun getRenderer(): ImageLoader = renderer
}
