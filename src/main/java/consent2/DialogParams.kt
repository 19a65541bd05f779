/*
 * Bundles what openWithParams needs to show the consent dialog; the controller also keeps
 * privacyParams for getPrivacyParams.
 */
package consent2

import app.gdpr.ConsentLevel
import app.gdpr.PrivacyParams
import app.gdpr.PublisherInfo
import com.dradario.gdpr.android.controller.CustomDialogParams

data class DialogParams(
        val appName: String,
        val accessMode: ConsentLevel,
        val appLegalInfo: PublisherInfo,
        val privacyParams: PrivacyParams,
        val customDialogParams: CustomDialogParams? = null
)
