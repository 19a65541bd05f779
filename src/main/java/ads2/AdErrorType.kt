package ads2

/**
 * Marks the ad errors that are reported as a per-type fail event.
 */
interface AdErrorType
