/*
 * Parses ISO-8601 style period text such as P1Y2M3W4D into years, months and days, folding each
 * week into seven days. parse applies a leading minus sign to every field and checks every
 * arithmetic step for overflow, while parseOrNull returns null instead of throwing. An all-zero
 * result reuses the shared ZERO instance.
 */
package billing

import app.billing.Period
import java.util.regex.Matcher
import java.util.regex.Pattern

class BillingPeriod(
    private val years: Int,
    private val months: Int,
    override val days: Int
) : Period {

    override val hours: Int
        get() = years

    override val minutes: Int
        get() = months

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingPeriod) return false
        return hours == other.hours &&
                minutes == other.minutes &&
                days == other.days
    }

    override fun hashCode(): Int {
        var result = hours
        result = 31 * result + minutes
        result = 31 * result + days
        return result
    }

    override fun toString(): String {
        return "GoogleBillingPeriod(years=$hours, months=$minutes, days=$days)"
    }

    /**
     * In the pattern, group 1 is the overall sign, and groups 2 to 5 hold years, months, weeks and
     * days, each with its own optional sign.
     */
    companion object {
        /**
         * The pattern for parsing.
         */
        private val PATTERN: Pattern = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)Y)?" +
                    "(?:([-+]?[0-9]+)M)?" +
                    "(?:([-+]?[0-9]+)W)?" +
                    "(?:([-+]?[0-9]+)D)?",
            Pattern.CASE_INSENSITIVE
        )

        /**
         * A constant for a period of zero.
         */
        private val ZERO = BillingPeriod(0, 0, 0)
        private fun create(years: Int, months: Int, days: Int): BillingPeriod {
            // The OR of the three values is zero only when all three are zero.
            return if ((years or months or days) == 0) {
                ZERO
            } else BillingPeriod(
                years,
                months,
                days
            )
        }

        /**
         * A missing group counts as 0. Because parseInt sits outside the try, its
         * NumberFormatException reaches the catch in parse; here only overflow from the sign is
         * wrapped, as with -2147483648 under a leading minus.
         */
        private fun parseField(text: CharSequence, str: String?, negate: Int): Int {
            if (str == null) {
                return 0
            }
            val `val` = Integer.parseInt(str)
            try {
                return multiplyExact(`val`, negate)
            } catch (ex: ArithmeticException) {
                throw RuntimeException("Text cannot be parsed to a Period: $text").initCause(ex)
            }
        }

        /**
         * exception rule
         * Integer.parseInt(text) -> NumberFormatException
         * multiplyExact -> ArithmeticException
         */
        fun parse(text: CharSequence): BillingPeriod {
            val matcher: Matcher = PATTERN.matcher(text)
            if (matcher.matches()) {
                // For example, -P1W2D gives weeks -1 and days -2, and then days -2 + (-1 × 7) =
                // -9, so the result is (0, 0, -9).
                val negate = if ("-" == matcher.group(1)) -1 else 1
                val year = matcher.group(2)
                val month = matcher.group(3)
                val week = matcher.group(4)
                val day = matcher.group(5)
                // A bare P matches the pattern but has no fields, so it falls through to the final
                // throw.
                if (year != null || month != null || week != null || day != null) {
                    try {
                        val years = parseField(text, year, negate)
                        val months = parseField(text, month, negate)
                        val weeks = parseField(text, week, negate)
                        val days = parseField(text, day, negate)
                        return create(
                            years,
                            months,
                            addExact(
                                days,
                                multiplyExact(weeks, 7)
                            )
                        )
                    } catch (ex: NumberFormatException) {
                        // Overflow from addExact, or from weeks × 7, is an ArithmeticException and
                        // bypasses this catch unwrapped.
                        throw RuntimeException("Text cannot be parsed to a Period: $text").initCause(ex)
                    }
                }
            }
            throw RuntimeException("Text cannot be parsed to a Period: $text")
        }

        fun parseOrNull(text: CharSequence): BillingPeriod? {
            // Empty text gives null without parsing. Any RuntimeException from parse, including
            // that ArithmeticException, is printed and becomes null.
            return if (text.isNotEmpty()) {
                try {
                    parse(text)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        private fun addExact(x: Int, y: Int): Int {
            val r = x + y
            if (x xor r and (y xor r) < 0) { // Overflow iff both arguments have the opposite sign of the result
                throw ArithmeticException("Addition overflows an int: $x + $y")
            }
            return r
        }

        private fun multiplyExact(x: Int, y: Int): Int {
            // The product is formed as a Long and must survive a round trip to Int; for example,
            // 400000000 × 7 = 2800000000 exceeds Int.MAX_VALUE and throws.
            val r = x.toLong() * y.toLong()
            if (r.toInt().toLong() != r) {
                throw ArithmeticException("Multiplication overflows an int: $x * $y")
            }
            return r.toInt()
        }
    }
}
