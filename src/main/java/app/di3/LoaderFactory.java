/*
 * Builds the RewardParamsLoader from the DailyRewardsPreferences and three inner Providers, one
 * each for DrumsData, DayReward and SongPack Observables. These are handed to
 * ServiceModule.createParamsProvider in that order and checked by Preconditions.requireNonNull.
 * Each nested provider is opened one level only, so the loader receives Providers, and none of the
 * three Observables is created while the loader is built.
 */
package app.di3;

import rewardmodel.DayReward;
import instruments.SongPack;
import kit.DrumsData;
import app.reward.RewardParamsLoader;
import app.rewards.DailyRewardsPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Observable;

public final class LoaderFactory implements Provider<RewardParamsLoader> {
  private final ServiceModule moduleComponent;

  /**
   * Holds the DailyRewardsPreferences, the first argument to createParamsProvider.
   */
  private final Provider<DailyRewardsPreferences> clockProvider;

  private final Provider<Provider<Observable<DrumsData>>> drumsSourceProvider;

  private final Provider<Provider<Observable<DayReward>>> handlerProvider;

  private final Provider<Provider<Observable<SongPack>>> songPacksSourceProvider;

  public LoaderFactory(ServiceModule moduleComponent,
      Provider<DailyRewardsPreferences> clockProvider,
      Provider<Provider<Observable<DrumsData>>> drumsSourceProvider,
      Provider<Provider<Observable<DayReward>>> handlerProvider,
      Provider<Provider<Observable<SongPack>>> songPacksSourceProvider) {
    this.moduleComponent = moduleComponent;
    this.clockProvider = clockProvider;
    this.drumsSourceProvider = drumsSourceProvider;
    this.handlerProvider = handlerProvider;
    this.songPacksSourceProvider = songPacksSourceProvider;
  }

  public static LoaderFactory create(ServiceModule moduleComponent,
      Provider<DailyRewardsPreferences> clockProvider,
      Provider<Provider<Observable<DrumsData>>> drumsSourceProvider,
      Provider<Provider<Observable<DayReward>>> handlerProvider,
      Provider<Provider<Observable<SongPack>>> songPacksSourceProvider) {
    return new LoaderFactory(moduleComponent, clockProvider, drumsSourceProvider, handlerProvider, songPacksSourceProvider);
  }

  public static RewardParamsLoader provide(ServiceModule moduleComponent,
      DailyRewardsPreferences clockProvider, Provider<Observable<DrumsData>> drumsSourceProvider,
      Provider<Observable<DayReward>> handlerProvider, Provider<Observable<SongPack>> songPacksSourceProvider) {
    return Preconditions.requireNonNull(moduleComponent.createParamsProvider(clockProvider, drumsSourceProvider, handlerProvider, songPacksSourceProvider));
  }

  @Override
  public RewardParamsLoader get() {
    // Arguments are resolved left to right on every call: the preferences first, then the three
    // outer providers, whose inner Providers go to the module without their get() being called.
    return provide(moduleComponent, clockProvider.get(), drumsSourceProvider.get(), handlerProvider.get(), songPacksSourceProvider.get());
  }
}
