/*
 * Length of time split into hours, minutes and days.
 */
package app.billing

interface Period {
    val hours: Int
    val minutes: Int
    val days: Int
}
