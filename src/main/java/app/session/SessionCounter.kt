/*
 * Declares the single operation for advancing the session number, returning an Int.
 */
package app.session

interface SessionCounter {
    fun incrementSessionNumber(): Int
}
