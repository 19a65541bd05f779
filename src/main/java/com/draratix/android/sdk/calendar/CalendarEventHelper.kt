/*
 * Turns a JSON calendar-event description into the extras of an ACTION_INSERT intent and starts a
 * calendar app with it. addEvent calls toEventMap, which runs parseCalendarEvent to build a
 * CalendarEvent, checks title and start, converts dates through DateParser into epoch
 * milliseconds, and assembles a recurrence-rule string from the repeat rule. Every validation
 * problem surfaces as IllegalArgumentException, which addEvent catches along with a missing
 * calendar app and other errors, so callers see only true or false. DateParser is the companion
 * object holding an ordered list of date patterns, tried one after another in UTC.
 */
package com.draratix.android.sdk.calendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.draratix.android.sdk.api.data.CalendarEvent
import com.draratix.android.sdk.api.data.CalendarRepeatRule
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.JsonHelper
import com.draratix.android.sdk.utility.Result
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * Declares no fields, so each call works only on its arguments and one instance can be reused.
 */
class CalendarEventHelper {

    /**
     * Opens the calendar app to add an event described by the input json.
     *
     * @param context is the activity context used to open the activity
     * @param calEventString is the json representing the event to be added
     * @return true if able to open the calendar, false otherwise
     */
    fun addEvent(context: Context, calEventString: String): Boolean {
        // Any failure, from parsing through launching, is logged at debug level and turned into a
        // false return.
        try {
            val calEventMap = toEventMap(calEventString)

            // ACTION_INSERT with the single-event MIME type asks a calendar app to open a
            // new-event screen prefilled from the extras.
            val intent = Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")

            // Each map key becomes an extra of the same name; beginTime and endTime go in as Long,
            // availability as Int, and every other value toEventMap stores is a String.
            for (key in calEventMap.keys) {
                when (val value = calEventMap[key]) {
                    is Long -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    else -> intent.putExtra(key, value as String)
                }
            }

            // Needed because context may be any Context; starting an activity from a non-Activity
            // context requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)

            // True means only that the intent was dispatched, not that the user saved the event.
            return true
        } catch (e: ActivityNotFoundException) {
            DraraTixLog.d("Calendar app not installed.")
        } catch (e: java.lang.IllegalArgumentException) {
            DraraTixLog.d("Invalid params for calendar event.")
        } catch (e: Exception) {
            DraraTixLog.d("Error creating calendar event.")
        }

        return false
    }

    /**
     * Wraps the outcome in Result: malformed JSON or an unparsable recurrence gives Failure with
     * code 0, otherwise Success holding a CalendarEvent.
     */
    private fun parseCalendarEvent(jsonString: String): Result<CalendarEvent> {
        try {
            val calendarEventJson = JSONObject(jsonString)

            val id = JsonHelper.getString("id", calendarEventJson)

            val description = JsonHelper.getString("description", calendarEventJson)
            val location = JsonHelper.getString("location", calendarEventJson)
            val summary = JsonHelper.getString("summary", calendarEventJson)
            val start = JsonHelper.getString("start", calendarEventJson)
            val end = JsonHelper.getString("end", calendarEventJson)
            val status = JsonHelper.getString("status", calendarEventJson)
            val transparency = JsonHelper.getString("transparency", calendarEventJson)

            var recurrence: CalendarRepeatRule? = null
            // Recurrence is optional and parsed only when the key is present; a bad rule fails the
            // whole event instead of being dropped.
            if (calendarEventJson.has("recurrence")) {
                val recurrenceString = JsonHelper.getString("recurrence", calendarEventJson)
                val recurrenceResult = CalendarRepeatRule.parse(recurrenceString)

                when (recurrenceResult) {
                    is Result.Success -> {
                        recurrence = recurrenceResult.value
                    }
                    is Result.Failure -> {
                        // The rule's own failure details are not carried over, so this Failure has
                        // a null cause.
                        return Result.Failure("Exception parsing repeat rule.", 0, null)
                    }
                }
            }

            return Result.Success(
                CalendarEvent(
                    description,
                    location,
                    summary,
                    start,
                    end,
                    transparency,
                    recurrence
                )
            )
        } catch (e: JSONException) {
            return Result.Failure("Exception parsing calendar event.", 0, e)
        }
    }

    /**
     * Returns a map keyed by calendar intent extra names and throws IllegalArgumentException for
     * any missing or malformed required value, so callers must catch it as addEvent does. Optional
     * fields that are null are left out of the map.
     */
    fun toEventMap(calEventString: String): HashMap<String, Any> {
        val eventMap: HashMap<String, Any> = HashMap()

        val result = parseCalendarEvent(calEventString)

        when (result) {
            is Result.Failure -> {
                DraraTixLog.e("Unable to parse calendar event")
                throw IllegalArgumentException("Unable to parse calendar event")
            }
            is Result.Success -> {
                val calendarEventDataType = result.value

                val eventTitle = calendarEventDataType.title
                val eventStart = calendarEventDataType.start

                // Title and start are mandatory; null in either aborts before anything is added to
                // the map.
                if (eventTitle == null || eventStart == null) {
                    throw java.lang.IllegalArgumentException("missing description or start fields")
                }

                eventMap["title"] = eventTitle

                // An empty start is rejected here with its own message rather than reaching
                // DateParser.
                if (eventStart.isEmpty()) {
                    throw java.lang.IllegalArgumentException("calendar start is null")
                }

                // The parsed Date is stored as milliseconds since the epoch, a Long that addEvent
                // passes on as a Long extra.
                val formattedStart = DateParser.parseDate(eventStart)
                    ?: throw java.lang.IllegalArgumentException("calendar start time is malformed")
                eventMap["beginTime"] = formattedStart.time

                val end = calendarEventDataType.end

                // End is optional: null or empty leaves endTime unset, but a non-empty value that
                // matches no pattern throws.
                if (end != null && end.isNotEmpty()) {
                    val formattedEnd = DateParser.parseDate(end)
                        ?: throw java.lang.IllegalArgumentException("calendar end time is malformed")
                    eventMap["endTime"] = formattedEnd.time
                }

                val location = calendarEventDataType.location

                if (location != null) {
                    eventMap["eventLocation"] = location
                }

                val description = calendarEventDataType.description

                if (description != null) {
                    eventMap["description"] = description
                }

                val availability = calendarEventDataType.transparency

                // Only the exact string "transparent" maps to 1; any other value, including a
                // different case, maps to 0.
                if (availability != null) {
                    // 1 = free, 0 = busy
                    eventMap["availability"] =
                        if (availability == "transparent") 1 else 0
                }

                var repeatRule = calendarEventDataType.recurrence

                // Builds the rule as semicolon-terminated KEY=VALUE parts; for example frequency
                // "daily" with interval 3 gives "FREQ=DAILY;INTERVAL=3;".
                if (repeatRule != null) {
                    val sb = StringBuilder()
                    val frequency = repeatRule.frequency

                    if (frequency != null) {
                        var interval = repeatRule.interval
                        // Zero or negative intervals become the -1 marker, which leaves out the
                        // INTERVAL part; interval 0 with "weekly" yields "FREQ=WEEKLY;" followed
                        // by BYDAY.
                        if (interval <= 0) {
                            interval = -1
                        }

                        // Matching is exact and case-sensitive; any frequency other than these
                        // four lower-case names throws.
                        when (frequency) {
                            "daily" -> {
                                sb.append("FREQ=DAILY;")
                                if (interval != -1) {
                                    sb.append("INTERVAL=$interval;")
                                }
                            }
                            "weekly" -> {
                                sb.append("FREQ=WEEKLY;")
                                if (interval != -1) {
                                    sb.append("INTERVAL=$interval;")
                                }

                                // Weekly rules need at least one weekday; each entry is converted
                                // by WeekdayFormatter and the results are joined with commas into
                                // BYDAY.
                                val daysInWeek = repeatRule.daysInWeek

                                if (daysInWeek.isEmpty()) {
                                    throw java.lang.IllegalArgumentException("invalid daysInWeek")
                                }

                                if (daysInWeek.isEmpty()) {
                                    throw java.lang.IllegalArgumentException("must have at least 1 day of the week")
                                }

                                sb.append(
                                    "BYDAY=" + daysInWeek.joinToString(
                                        ",",
                                        transform = WeekdayFormatter(this)
                                    ) + ";"
                                )
                            }
                            "monthly" -> {
                                sb.append("FREQ=MONTHLY;")

                                if (interval != -1) {
                                    sb.append("INTERVAL=$interval;")
                                }

                                // Monthly rules likewise need at least one day of the month,
                                // converted by DayOfMonthFormatter into BYMONTHDAY.
                                val daysInMonth = repeatRule.daysInMonth

                                if (daysInMonth.isEmpty()) {
                                    throw java.lang.IllegalArgumentException("invalid daysInMonth")
                                }

                                if (daysInMonth.isEmpty()) {
                                    throw java.lang.IllegalArgumentException("must have at least 1 day of the month")
                                }

                                sb.append(
                                    "BYMONTHDAY=" + daysInMonth.joinToString(
                                        ",",
                                        transform = DayOfMonthFormatter(this)
                                    ) + ";"
                                )
                            }
                            "yearly" -> {
                                sb.append("FREQ=YEARLY;")
                                if (interval != -1) {
                                    sb.append("INTERVAL=$interval;")
                                }

                                // For yearly rules BYYEARDAY and BYMONTH are both optional; an
                                // empty list just omits its part, so "FREQ=YEARLY;" alone can be
                                // the result.
                                var daysInYear = repeatRule.daysInYear

                                if (daysInYear.isNotEmpty()) {
                                    if (daysInYear.isEmpty()) {
                                        throw java.lang.IllegalArgumentException("must have at least 1 day of the year")
                                    }

                                    sb.append(
                                        "BYYEARDAY=" + daysInYear.joinToString(
                                            ",",
                                            transform = DayOfYearFormatter(this)
                                        ) + ";"
                                    )
                                }

                                var monthsInYear = repeatRule.monthsInYear

                                if (monthsInYear.isNotEmpty()) {
                                    if (monthsInYear.isEmpty()) {
                                        throw java.lang.IllegalArgumentException("must have at least 1 month of the year")
                                    }

                                    sb.append(
                                        "BYMONTH=" + monthsInYear.joinToString(
                                            ",",
                                            transform = MonthFormatter(this)
                                        ) + ";"
                                    )
                                }
                            }
                            else -> throw java.lang.IllegalArgumentException("unsupported frequency: $frequency")
                        }

                        // Expiration is optional; when present it must match a DateParser pattern
                        // and is then re-rendered as a compact UTC timestamp for UNTIL.
                        var expiration = repeatRule.expiration

                        if (expiration != null) {
                            val formattedExpiration = DateParser.parseDate(expiration)
                                ?: throw java.lang.IllegalArgumentException("calendar recurrence expiration time is malformed")

                            val parsedTime = try {
                                var sdf =
                                    SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                                // UTC matches both the literal Z suffix in the pattern and the
                                // zone DateParser parses in, so the instant is written unchanged.
                                sdf.timeZone = TimeZone.getTimeZone("UTC")
                                sdf.format(formattedExpiration)
                            } catch (e: Exception) {
                                DraraTixLog.e(e.message)
                                null
                            }

                            // A formatting failure is logged and then treated the same as an
                            // unparsable expiration.
                            if (parsedTime != null) {
                                sb.append("UNTIL=$parsedTime;")
                            } else {
                                throw java.lang.IllegalArgumentException("calendar recurrence expiration time is malformed")
                            }
                        }
                    }

                    // Stored even when frequency is null, in which case the rule string is empty.
                    eventMap["rrule"] = sb.toString()
                }
            }
        }

        return eventMap
    }

    /**
     * Companion object named DateParser, so parseDate is reachable unqualified from instance code
     * and from outside through the class name.
     */
    companion object DateParser {
        /**
         * Order matters: patterns are tried top to bottom and the first that parses wins, so forms
         * with seconds and milliseconds come before shorter ones and zoned forms before zone-less
         * ones. The groups cover dashed or compact dates with colon-separated or compact times,
         * each with an X offset, a Z offset, or no zone.
         */
        val dateFormats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyyMMdd'T'HH:mm:ss.SSSX",
            "yyyyMMdd'T'HH:mm:ss.SSSZ",
            "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mm:ssZ",
            "yyyyMMdd'T'HH:mmX",
            "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HH:mm:ss.SSS",
            "yyyyMMdd'T'HH:mm:ss",
            "yyyyMMdd'T'HH:mm",
            "yyyy-MM-dd'T'HHmmss.SSSX",
            "yyyy-MM-dd'T'HHmmss.SSSZ",
            "yyyy-MM-dd'T'HHmmssX",
            "yyyy-MM-dd'T'HHmmssZ",
            "yyyy-MM-dd'T'HHmmX",
            "yyyy-MM-dd'T'HHmmZ",
            "yyyy-MM-dd'T'HHmmss.SSS",
            "yyyy-MM-dd'T'HHmmss",
            "yyyy-MM-dd'T'HHmm",
            "yyyyMMdd'T'HHmmss.SSSX",
            "yyyyMMdd'T'HHmmss.SSSZ",
            "yyyyMMdd'T'HHmmssX",
            "yyyyMMdd'T'HHmmssZ",
            "yyyyMMdd'T'HHmmX",
            "yyyyMMdd'T'HHmmZ",
            "yyyyMMdd'T'HHmmss.SSS",
            "yyyyMMdd'T'HHmmss",
            "yyyyMMdd'T'HHmm"
        )

        /**
         * Returns the first successful parse, or null when no pattern matches; inputs without a
         * zone are read as UTC. A new SimpleDateFormat is made for each attempt, so no formatter
         * instance is shared between calls.
         */
        fun parseDate(str: String): Date? {
            var date: Date? = null
            var matchedParser: String? = null

            run parseDate@ {
                dateFormats.forEach { format ->
                    try {
                        val simpleDateFormat = SimpleDateFormat(format, Locale.US)
                        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        // parse reads from the start of str and need not consume all of it, so
                        // trailing text after a matched prefix is ignored; a mismatch throws
                        // ParseException and the loop moves on.
                        date = simpleDateFormat.parse(str)

                        if (date != null) {
                            matchedParser = format

                            // Leaves only the run block, not parseDate, so the log line below
                            // still runs; forEach has no break.
                            return@parseDate
                        }
                    } catch (e: IllegalArgumentException) {
                    } catch (e: ParseException) {
                    }
                }
            }

            // Records which pattern matched, or that none did, at debug level.
            DraraTixLog.d(if (date == null) "No parser for $str" else "$str parsed with $matchedParser")

            return date
        }
    }
}
