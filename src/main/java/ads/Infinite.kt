package ads

/**
 * Infinite amount of time, stored as -1 seconds.
 */
object Infinite : Duration(-1)
