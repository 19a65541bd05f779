/*
 * Models ad failures as a closed set of error kinds, each object with a fixed message, while
 * Custom carries a message supplied by the caller.
 */
package ads2

/**
 * Класс событий ошибок.
 *
 * @property message описание ошибки.
 */
sealed class AdError(open val message: String) {
    object NoAdsError : AdError("No ads found."), AdErrorType
    object NetworkError : AdError("Network error."), AdErrorType
    object UnknownError : AdError("Unknown error."), AdErrorType
    object InvalidStateError : AdError("Unable to serve ad due to invalid internal state."), AdErrorType
    /**
     * Unlike the four objects above and Custom, this object and the next two do not implement
     * AdErrorType.
     */
    object SdkNotInitializedError : AdError("Sdk is not initialized.")
    object AdNotActiveError : AdError("Advt is no active.")
    object ImpressionLimitError : AdError("Advt impression limit is exceeded.")
    data class Custom(override val message: String) : AdError(message), AdErrorType

}
