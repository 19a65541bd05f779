package ads

/**
 * Time given as a number of seconds.
 */
class Seconds(seconds: Long) : Duration(seconds)
