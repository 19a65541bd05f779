package com.draratix.android.sdk.bidding

import com.draratix.android.sdk.core.js.JavaScriptInterpreter

/**
 * Every controller it builds is a JsBiddingController, so each bidding call is answered by script
 * run in the given engine.
 */
object BiddingControllerFactory {
    /**
     * Create BiddingController
     *
     * @param jsEngine the JavaScriptInterpreter
     * @return BiddingController
     */
    fun create(jsEngine: JavaScriptInterpreter): BiddingController {
        return JsBiddingController(
            jsEngine
        )
    }
}
