/*
 * Bundles the settings for AppsFlyerAnalyst; the defaults add no listener behaviour, no extra
 * tracked events and no branded domains.
 */
package app.attribution

import analyst.EventFilter

class AnalystParams(
    val id: String,
    val conversionListener: DefaultConversionListener = DefaultConversionListener(),
    val additionalEventFilter: EventFilter = NoOpEventFilter(),
    val brandedDomains: Array<String> = emptyArray()
)
