/*
 * Treats a null Boolean as false, so nullable checks read as plain conditions.
 */
package app.android

private fun Boolean?.orDefault(defaultValue: Boolean) = this ?: defaultValue
fun Boolean?.isTrue() = orDefault(false)
