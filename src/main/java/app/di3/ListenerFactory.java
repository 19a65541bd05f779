package app.di3;

import dailyreward.DayReward;
import source.DataSource;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DayReward data source, wrapped in qn.o_2, from ServiceModule.createDaysSource. It
 * takes no dependencies.
 */
public final class ListenerFactory implements Provider<DataSource<qn.o_2<DayReward>>> {
  private final ServiceModule moduleComponent;

  public ListenerFactory(ServiceModule moduleComponent) {
    this.moduleComponent = moduleComponent;
  }

  public static ListenerFactory create(ServiceModule moduleComponent) {
    return new ListenerFactory(moduleComponent);
  }

  public static DataSource<qn.o_2<DayReward>> provide(ServiceModule moduleComponent) {
    return Preconditions.requireNonNull(moduleComponent.createDaysSource());
  }

  @Override
  public DataSource<qn.o_2<DayReward>> get() {
    return provide(moduleComponent);
  }
}
