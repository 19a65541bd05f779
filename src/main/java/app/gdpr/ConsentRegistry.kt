/*
 * Offline fallback that maps the default locale's country code to a dialog type and minimum age.
 * The listed European countries get a GDPR dialog with ages from 13 to 16. The US gets CCPA with
 * age 0, and every other country gets no dialog.
 */
package app.gdpr

import java.util.Locale

object ConsentRegistry {

    /**
     * Keys are upper-case two-letter country codes, the form Locale.country returns, so a
     * lower-case key would never match.
     */
    private val consentByCountry: Map<String, ConsentResult> = mapOf(
        "AT" to ConsentResult(DialogType.GDPR, 14), // AUSTRIA
        "BE" to ConsentResult(DialogType.GDPR, 13), // BELGIUM
        "BG" to ConsentResult(DialogType.GDPR, 14), // BULGARIA
        "HR" to ConsentResult(DialogType.GDPR, 16), // CROATIA
        "CY" to ConsentResult(DialogType.GDPR, 14), // CYPRUS
        "CZ" to ConsentResult(DialogType.GDPR, 15), // CZECH_REPUBLIC
        "DK" to ConsentResult(DialogType.GDPR, 13), // DENMARK
        "EE" to ConsentResult(DialogType.GDPR, 13), // ESTONIA
        "FI" to ConsentResult(DialogType.GDPR, 13), // FINLAND
        "FR" to ConsentResult(DialogType.GDPR, 15), // FRANCE
        "DE" to ConsentResult(DialogType.GDPR, 16), // GERMANY
        "GR" to ConsentResult(DialogType.GDPR, 15), // GREECE
        "HU" to ConsentResult(DialogType.GDPR, 16), // HUNGARY
        "IS" to ConsentResult(DialogType.GDPR, 13), // ICELAND
        "IE" to ConsentResult(DialogType.GDPR, 16), // IRELAND
        "IT" to ConsentResult(DialogType.GDPR, 14), // ITALY
        "LV" to ConsentResult(DialogType.GDPR, 13), // LATVIA
        "LI" to ConsentResult(DialogType.GDPR, 16), // LIECHTENSTEIN
        "LT" to ConsentResult(DialogType.GDPR, 16), // LITHUANIA
        "LU" to ConsentResult(DialogType.GDPR, 16), // LUXEMBOURG
        "MT" to ConsentResult(DialogType.GDPR, 16), // MALTA
        "NO" to ConsentResult(DialogType.GDPR, 13), // NORWAY
        "PL" to ConsentResult(DialogType.GDPR, 13), // POLAND
        "PT" to ConsentResult(DialogType.GDPR, 13), // PORTUGAL
        "RO" to ConsentResult(DialogType.GDPR, 16), // ROMANIA
        "SK" to ConsentResult(DialogType.GDPR, 16), // SLOVAKIA
        "SI" to ConsentResult(DialogType.GDPR, 15), // SLOVENIA
        "ES" to ConsentResult(DialogType.GDPR, 13), // SPAIN
        "SE" to ConsentResult(DialogType.GDPR, 13), // SWEDEN
        "CH" to ConsentResult(DialogType.GDPR, 16), // SWITZERLAND
        "NL" to ConsentResult(DialogType.GDPR, 16), // THE_NETHERLANDS
        "GB" to ConsentResult(DialogType.GDPR, 13), // UNITED_KINGDOM
        "US" to ConsentResult(DialogType.CCPA, 0), // UNITED_STATES
    )

    fun getLocaleConsent(): ConsentResult {
        // Reads the JVM default locale, so the result follows its region setting, not where the
        // user actually is.
        val country = Locale.getDefault().country
        // Example: "DE" gives GDPR with minimum age 16, while "JP" is missing from the map and
        // gives NONE with 0.
        return consentByCountry[country] ?: ConsentResult(DialogType.NONE, 0)
    }
}
