/*
 * Immutable limit record holding identifiers, a LimitType, an integer value and an app-update
 * reset flag.
 */
package limits

data class Limit(
	val id: String,
	val name: String,
	val slug: String,
	val type: LimitType,
	val value: Int,
	val resetOnAppUpdate: Boolean
)
