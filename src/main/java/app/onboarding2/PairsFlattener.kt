/*
 * Identity function that lets a list of pairs feed flatMapIterable.
 */
package app.onboarding2

internal val PairsFlattener_ = { it: List<Pair<String, String>> -> it }
