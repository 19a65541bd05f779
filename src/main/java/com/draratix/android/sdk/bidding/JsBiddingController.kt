/*
 * Forwards each bidding call to a JavaScript object through the injected interpreter and casts the
 * evaluated result to the declared return type.
 */
package com.draratix.android.sdk.bidding

import com.draratix.android.sdk.core.js.JavaScriptInterpreter
import org.json.JSONObject

class JsBiddingController(
    private val jsEngine: JavaScriptInterpreter
) : BiddingController {

    override fun loadBid(placementName: String, bidResponseData: String): Boolean {
        // Arguments are passed as escaped JavaScript string literals
        val jsCall = "HYPRBiddingController.loadBid(${JSONObject.quote(placementName)}, ${JSONObject.quote(bidResponseData)});"
        // A null or non-Boolean result throws here instead of yielding false.
        return jsEngine.evaluate(jsCall) as Boolean
    }

    override fun getSessionToken(): String {
        val jsCall = "HYPRBiddingController.getSessionToken();"
        return jsEngine.evaluate(jsCall) as String
    }
}
