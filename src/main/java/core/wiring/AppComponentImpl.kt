package core.wiring

import app.banner.GlideImageLoader
import app.banner.HtmlBannerLoader
import app.banner.HtmlBannerSource
import app.banner.ImageLoader
import app.billing.BillingController
import orientation.PromoOrientationProvider

class AppComponentImpl(private val upper: app.component.AppComponent): AppComponent {
    /**
     * Properties initialize in order; getComponent() works here because upper is assigned first.
     */
    private val renderer: ImageLoader = GlideImageLoader(getComponent().getContext())
    private val inputHandler: HtmlBannerSource = HtmlBannerLoader(getComponent().getPromoManager(), getComponent().getContext())
    /**
     * Camera and analytics are fetched once here, and every getter call returns the same instance.
     */
    private val camera = getComponent().getPromoOrientation()
    private val analytics = getComponent().getBillingController()

    override fun getCamera(): PromoOrientationProvider = camera
    override fun getAnalytics(): BillingController = analytics
    override fun getComponent(): app.component.AppComponent = upper
    override fun getInputHandler(): HtmlBannerSource = inputHandler
    override fun getRenderer(): ImageLoader = renderer
}
