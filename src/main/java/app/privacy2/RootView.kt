package app.privacy2

import app.gdpr.PrivacyParams
import base.MvpView
import onboarding.contract.PageView

/**
 * What the root presenter asks of the root activity.
 */
interface RootView : MvpView {
    fun addBannerView()
    fun applyBannerParams(params: PageView.BannerPlacement)
    fun showConsentDialog(params: PrivacyParams)
}
