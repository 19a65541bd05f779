/*
 * Enumerates the four kinds of limit a Limit can carry.
 */
package limits

enum class LimitType {
	IMPRESSIONS,
	ACCEPTS,
	DECLINES,
	FREQUENCY
}
