package app.localization

/**
 * Localized texts by resource name. getSymbols returns every character used by the texts whose
 * names start with the given screen prefix (for building font glyph sets).
 */
interface LocalizedStrings {

    fun getString(resourceName: String): String

    fun getSymbols(screenPrefix: String): String
}
