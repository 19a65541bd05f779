/*
 * Contract for registering a list of keyed features in one call.
 */
package app.features

import app.config.Keyed

interface FeatureRegistrar {
    fun <F: Keyed> registerFeatures(features: List<F>)
}
