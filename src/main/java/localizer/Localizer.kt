package localizer

import android.content.Context

/**
 * Reads string resources by name from a resource class (an R.string class: one int field per
 * string).
 */
class Localizer(private val context: Context, private val strings: Class<*>) {

    fun getLocalizedString(resourceName: String): String =
        context.getString(strings.getField(resourceName).getInt(null))

    /**
     * Every distinct character of the strings whose names start with screenPrefix.
     */
    fun getSymbols(screenPrefix: String): String =
        strings.fields
            .filter { it.name.startsWith(screenPrefix) }
            .flatMap { context.getString(it.getInt(null)).asIterable() }
            .distinct()
            .joinToString("")
}
