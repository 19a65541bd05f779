/*
 * Period helpers: trial length as millis, and a null-or-zero check.
 */
package app.billing

import java.util.concurrent.TimeUnit

fun Period.daysInMillis() = TimeUnit.DAYS.toMillis(days.toLong())

fun Period?.isNullOrZero() = this === null || (hours == 0 && minutes == 0 && days == 0)
