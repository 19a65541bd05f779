package app.di3;

import analyst.SubscriptionState;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SubscriptionState from the module; nothing is held here, so every get() asks the module
 * again.
 */
public final class SubscriptionStateProvider implements Provider<SubscriptionState> {
  private final DrumModule module;

  public SubscriptionStateProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public SubscriptionState get() {
    return provideSubscriptionState(module);
  }

  public static SubscriptionStateProvider create(DrumModule module) {
    return new SubscriptionStateProvider(module);
  }

  public static SubscriptionState provideSubscriptionState(DrumModule module) {
    return Preconditions.requireNonNull(module.createNotificationsLogger());
  }
}
