/*
 * Carries the premium flag and extra key-value lines for the body.
 */
package app.email

data class UserParams(val isPremium: Boolean, val customParams: Map<String, String> = emptyMap())
