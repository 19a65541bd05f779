/*
 * Default session inactivity timeout: ten minutes, or 600000 milliseconds.
 */
package session2

import java.util.concurrent.TimeUnit

val DEFAULT_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10)
