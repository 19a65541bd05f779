package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.analytics2.FirebaseAnalyticsTracker;

/**
 * Supplies a FirebaseAnalyticsTracker obtained from DrumModule.createAssetLoader with the
 * DrumApplication.
 */
public final class BillingFactory implements to.a_2<FirebaseAnalyticsTracker> {
  private final DrumModule component;

  private final to.a_2<DrumApplication> applicationProvider;

  public BillingFactory(DrumModule component, to.a_2<DrumApplication> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static BillingFactory create(DrumModule component,
      to.a_2<DrumApplication> applicationProvider) {
    return new BillingFactory(component, applicationProvider);
  }

  public static FirebaseAnalyticsTracker provide(DrumModule component,
      DrumApplication applicationProvider) {
    return pn.c_2.c(component.createAssetLoader(applicationProvider));
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // The application is fetched again on each call.
    return provide(component, applicationProvider.get());
  }
}
