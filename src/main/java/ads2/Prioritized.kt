/*
 * Declares a read-only integer priority that implementing types must expose.
 */
package ads2

interface Prioritized {
    val priority: Int
}
