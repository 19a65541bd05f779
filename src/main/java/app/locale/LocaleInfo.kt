package app.locale

/**
 * Locale Data Gathering interface
 */
interface LocaleInfo {

    /**
     * Language code.
     */
    val language: String

    /**
     * Time Zone ID.
     */
    val timeZoneId: String

}
