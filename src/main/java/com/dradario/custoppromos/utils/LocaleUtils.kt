package com.dradario.custoppromos.utils

import java.util.Locale

private const val TAIWAN_REGION = "TW"
private const val HONG_KONG_REGION = "HK"

/**
 * Chinese with any other region, or with no region, is not treated as traditional.
 */
internal fun isChineseTraditionLocale(): Boolean {
    // traditional Chinese is recognised by the Taiwan or Hong Kong region
    return Locale.getDefault().language == Locale.CHINESE.language &&
            (Locale.getDefault().country == TAIWAN_REGION || Locale.getDefault().country == HONG_KONG_REGION)
}
