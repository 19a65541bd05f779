package app.di3;

import com.dradario.realdrum.DrumApplication;
import analytics3.PredictionManager;

/**
 * Supplies a PredictionManager built by DrumModule from the DrumApplication.
 */
public final class AdsFactory implements to.a_2<PredictionManager> {
  private final DrumModule component;

  private final to.a_2<DrumApplication> applicationProvider;

  public AdsFactory(DrumModule component, to.a_2<DrumApplication> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static AdsFactory create(DrumModule component,
      to.a_2<DrumApplication> applicationProvider) {
    return new AdsFactory(component, applicationProvider);
  }

  public static PredictionManager provide(DrumModule component, DrumApplication applicationProvider) {
    return pn.c_2.c(component.createPredictionManager(applicationProvider));
  }

  @Override
  public PredictionManager get() {
    // Each call fetches the application and calls createPredictionManager again. Nothing is held
    // here.
    return provide(component, applicationProvider.get());
  }
}
