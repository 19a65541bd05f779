/*
 * Receives the resolved consent result, either immediately if cached or once initialization
 * finishes.
 */
package consent2

import app.gdpr.ConsentResult

interface ConsentResultListener {
    fun onConsentResult(consentResult: ConsentResult)
}
