package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.reward.DailyRewardMapper;

/**
 * Supplies a DailyRewardMapper from ServiceModule, built from the DrumApplication.
 */
public final class ApplicationModuleFactory implements to.a_2<DailyRewardMapper> {
  private final ServiceModule moduleComponent;

  private final to.a_2<DrumApplication> applicationProvider;

  public ApplicationModuleFactory(ServiceModule moduleComponent,
      to.a_2<DrumApplication> applicationProvider) {
    this.moduleComponent = moduleComponent;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationModuleFactory create(ServiceModule moduleComponent,
      to.a_2<DrumApplication> applicationProvider) {
    return new ApplicationModuleFactory(moduleComponent, applicationProvider);
  }

  public static DailyRewardMapper provide(ServiceModule moduleComponent,
      DrumApplication applicationProvider) {
    return pn.c_2.c(moduleComponent.createDailyRewardsMapper(applicationProvider));
  }

  @Override
  public DailyRewardMapper get() {
    // Each call fetches the application and asks ServiceModule for the mapper again. Any sharing
    // must come from the provider wired in, not from this class.
    return provide(moduleComponent, applicationProvider.get());
  }
}
