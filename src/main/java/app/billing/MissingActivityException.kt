/*
 * Defines an open NullPointerException whose no-argument constructor sets a fixed missing-activity
 * message.
 */
package app.billing

open class MissingActivityException : NullPointerException {
    constructor() : super("Context missed. Activity is null")
}
