/*
 * Hands out a second-level Provider rather than an Observable: ServiceModule.createDrumsSource
 * receives the DrumApplication and returns the inner Provider, which passes through
 * Preconditions.requireNonNull and is returned unopened. Reaching the Observable itself therefore
 * takes two get() calls, one here and one on the returned Provider.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import kit.DrumsData;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

/**
 * Supplies the DrumsData data source, wrapped in an Observable, from ServiceModule.createDrumsSource with
 * the DrumApplication.
 */
public final class CallbackFactory implements Provider<Provider<Observable<DrumsData>>> {
  private final ServiceModule moduleComponent;

  private final Provider<DrumApplication> applicationProvider;

  public CallbackFactory(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider) {
    this.moduleComponent = moduleComponent;
    this.applicationProvider = applicationProvider;
  }

  public static CallbackFactory create(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider) {
    return new CallbackFactory(moduleComponent, applicationProvider);
  }

  public static Provider<Observable<DrumsData>> provide(ServiceModule moduleComponent,
      DrumApplication applicationProvider) {
    return Preconditions.requireNonNull(moduleComponent.createDrumsSource(applicationProvider));
  }

  @Override
  public Provider<Observable<DrumsData>> get() {
    // The inner Provider's get() is not called here, so no Observable is built at this point.
    return provide(moduleComponent, applicationProvider.get());
  }
}
