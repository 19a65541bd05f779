/*
 * Hands back the inner Provider from ServiceModule.createDaysSource after
 * Preconditions.requireNonNull without calling its get(), so no DayReward Observable is built
 * here. ControllerFactory and LoaderFactory hold fields of this same nested type and pass the
 * inner Provider on unopened.
 */
package app.di3;

import rewardmodel.DayReward;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

/**
 * Supplies the DayReward data source, wrapped in an Observable, from ServiceModule.createDaysSource. It
 * takes no dependencies.
 */
public final class ListenerFactory implements Provider<Provider<Observable<DayReward>>> {
  private final ServiceModule moduleComponent;

  public ListenerFactory(ServiceModule moduleComponent) {
    this.moduleComponent = moduleComponent;
  }

  public static ListenerFactory create(ServiceModule moduleComponent) {
    return new ListenerFactory(moduleComponent);
  }

  public static Provider<Observable<DayReward>> provide(ServiceModule moduleComponent) {
    return Preconditions.requireNonNull(moduleComponent.createDaysSource());
  }

  @Override
  public Provider<Observable<DayReward>> get() {
    return provide(moduleComponent);
  }
}
