/*
 * Reports config download and parsing milestones to the PromoAnalytics singleton as named events.
 * The completion events carry a success flag and, on failure, the reason, both built by
 * obtainSuccessParam.
 */
package com.dradario.custoppromos.logger

import com.dradario.custoppromos.ConfigResponse

fun sendStartLoadingConfig() {
    val analytics = PromoAnalytics.getInstance()
    analytics.send("config_download_started")
}

@JvmOverloads
fun sendEndLoadingConfig(failureReason: String? = null) {
    val analytics = PromoAnalytics.getInstance()
    analytics.send("config_download_completed", obtainSuccessParam(failureReason))
}

fun sendStartParsingConfig() {
    val analytics = PromoAnalytics.getInstance()
    analytics.send("config_parsing_started")
}

fun sendEndParsingConfig(source: ConfigResponse.Source?, failureReason: String?) {
    val param = obtainSuccessParam(failureReason)
    source?.let {
        // The source is sent as its enum constant name in lowercase, and the key is left out when
        // the source is null.
        param.put("source", it.name.toLowerCase())
    }
    val analytics = PromoAnalytics.getInstance()
    analytics.send("config_parsing_completed", param)
}

/**
 * A null reason means success: null gives {success=true}, while "timeout" gives {success=false,
 * failure_reason=timeout}.
 */
private fun obtainSuccessParam(failureReason: String?): MutableMap<String, String> {
    return mutableMapOf("success" to (failureReason == null).toString()).apply {
        if (failureReason != null) {
            put("failure_reason", failureReason)
        }
    }
}
