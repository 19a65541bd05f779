/*
 * When PromoManager starts its promo flow; MANUAL leaves starting it to the caller.
 */
package promo2

enum class LoadTiming {
    IMMEDIATELY,
    ON_NEXT_ACTIVITY_CREATED,
    MANUAL
}
