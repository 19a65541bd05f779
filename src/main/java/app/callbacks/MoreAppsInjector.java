/*
 * Assigns the given FeatureProvider straight into the featureProvider field of the
 * DrumMoreAppsFragment passed as activity.
 */
package app.callbacks;

import app.feature.FeatureProvider;

import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment;

public final class MoreAppsInjector {

    public static void injectListener(DrumMoreAppsFragment activity,
                                      FeatureProvider featureProvider) {
        activity.featureProvider = featureProvider;
    }

}
