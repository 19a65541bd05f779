/*
 * Supplies a PredictionManager built by DrumModule.createPredictionManager from the
 * DrumApplication, with the result passed through Preconditions.requireNonNull before it is
 * returned. The static provide lets a caller that already holds the application skip the provider.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import analytics3.PredictionManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AdsFactory implements Provider<PredictionManager> {
  private final DrumModule component;

  private final Provider<DrumApplication> applicationProvider;

  public AdsFactory(DrumModule component, Provider<DrumApplication> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static AdsFactory create(DrumModule component,
      Provider<DrumApplication> applicationProvider) {
    return new AdsFactory(component, applicationProvider);
  }

  public static PredictionManager provide(DrumModule component, DrumApplication applicationProvider) {
    return Preconditions.requireNonNull(component.createPredictionManager(applicationProvider));
  }

  @Override
  public PredictionManager get() {
    // The application is fetched anew and the module is called again on each get(); nothing is
    // cached here.
    return provide(component, applicationProvider.get());
  }
}
