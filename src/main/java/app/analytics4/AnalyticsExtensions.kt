/*
 * Runs a wrapper builder on this analyst and returns the resulting wrapper.
 */
package app.analytics4

import analytics.Analyst

fun <T: Analyst> Analyst.wrapWith(wrapper: Analyst.() -> T): T =
  wrapper(this)
