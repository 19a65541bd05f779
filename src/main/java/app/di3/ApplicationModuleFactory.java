/*
 * Supplies a DailyRewardMapper built by ServiceModule.createDailyRewardsMapper from the
 * DrumApplication and returned through Preconditions.requireNonNull. It depends on ServiceModule
 * rather than DrumModule, so it must be created with that module instance.
 */
package app.di3;

import com.dradario.realdrum.DrumApplication;
import app.reward.DailyRewardMapper;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModuleFactory implements Provider<DailyRewardMapper> {
  private final ServiceModule moduleComponent;

  private final Provider<DrumApplication> applicationProvider;

  public ApplicationModuleFactory(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider) {
    this.moduleComponent = moduleComponent;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationModuleFactory create(ServiceModule moduleComponent,
      Provider<DrumApplication> applicationProvider) {
    return new ApplicationModuleFactory(moduleComponent, applicationProvider);
  }

  public static DailyRewardMapper provide(ServiceModule moduleComponent,
      DrumApplication applicationProvider) {
    return Preconditions.requireNonNull(moduleComponent.createDailyRewardsMapper(applicationProvider));
  }

  @Override
  public DailyRewardMapper get() {
    // applicationProvider.get() runs before the module call on every get(), so each request
    // reaches ServiceModule again and no mapper is kept here.
    return provide(moduleComponent, applicationProvider.get());
  }
}
