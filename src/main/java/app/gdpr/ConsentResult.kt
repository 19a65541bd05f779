/*
 * The dialog type to show, plus an optional minimum user age.
 */
package app.gdpr

class ConsentResult(
    val dialogType: DialogType,
    val minAge: Int? = null
)
