/*
 * Enumerates three outcomes: PASS, NEED_TO_RETRY and PROPAGATE_ERROR.
 */
package pipeline

enum class RetryResult {

    PASS,
    NEED_TO_RETRY,
    PROPAGATE_ERROR
}
