package app.ads.errors

import ads2.AdError
import com.applovin.mediation.MaxError

// Maps MaxError codes to the app's ad errors
fun fromCode(code: Int): AdError = when (code) {
    -1009, -1001, -1000 -> AdError.NetworkError
    204 -> AdError.NoAdsError
    -5001 -> AdError.InvalidStateError
    -1 -> AdError.UnknownError
    else -> AdError.Custom(code.toString())
}

/**
 * Unlisted codes become CustomError with the code as text, e.g. -5 gives "-5".
 */
fun MaxError.fromMaxError() = fromCode(code)
