/*
 * Gives session counter values their own type, usually stored as a plain Int.
 */
package session2

inline class SessionNumber(val number: Int)
