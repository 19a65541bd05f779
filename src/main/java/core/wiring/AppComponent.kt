/*
 * Declares accessors for a banner image loader, an HTML banner source, a billing controller and a
 * promo orientation provider, on top of ComponentProvider.
 */
package core.wiring

import app.banner.HtmlBannerSource
import app.banner.ImageLoader
import app.component.ComponentProvider
import app.purchase.BillingController
import orientation.PromoOrientationProvider

interface AppComponent : ComponentProvider {
    fun getCamera(): PromoOrientationProvider
    fun getAnalytics(): BillingController
    fun getInputHandler(): HtmlBannerSource
    fun getRenderer(): ImageLoader
}
