/*
 * Holds the null defaults that PreferenceFactory gives to nullable long and string holders.
 */
package preference.delegate

private val nullableLongDefault: Long? = null

private val stringDefault: String? = null

internal val defaultNullableLong: Long? get() = nullableLongDefault
internal val defaultString: String? get() = stringDefault
