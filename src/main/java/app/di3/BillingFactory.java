/*
 * Supplies a FirebaseAnalyticsTracker obtained from DrumModule.createAssetLoader with the
 * DrumApplication, and the result goes through Preconditions.requireNonNull before being returned.
 * A caller holding the application can call provide directly instead of building the factory.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.analytics2.FirebaseAnalyticsTracker;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class BillingFactory implements Provider<FirebaseAnalyticsTracker> {
  private final DrumModule component;

  private final Provider<DrumApplication> applicationProvider;

  public BillingFactory(DrumModule component, Provider<DrumApplication> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static BillingFactory create(DrumModule component,
      Provider<DrumApplication> applicationProvider) {
    return new BillingFactory(component, applicationProvider);
  }

  public static FirebaseAnalyticsTracker provide(DrumModule component,
      DrumApplication applicationProvider) {
    return Preconditions.requireNonNull(component.createAssetLoader(applicationProvider));
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // Each call resolves the application again and asks the module afresh; this class caches
    // nothing.
    return provide(component, applicationProvider.get());
  }
}
