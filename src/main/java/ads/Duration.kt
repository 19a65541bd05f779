package ads

/**
 * Amount of time in seconds.
 */
sealed class Duration(val seconds: Long) {
}
