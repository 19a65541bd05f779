package app.di3;

import analyst.NotificationsLoggerWrapper;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies NotificationsLoggerWrapper from the module; nothing is held here, so every get() asks the module
 * again.
 */
public final class SubscriptionStateProvider implements Provider<NotificationsLoggerWrapper> {
  private final DrumModule module;

  public SubscriptionStateProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public NotificationsLoggerWrapper get() {
    return provideSubscriptionState(module);
  }

  public static SubscriptionStateProvider create(DrumModule module) {
    return new SubscriptionStateProvider(module);
  }

  public static NotificationsLoggerWrapper provideSubscriptionState(DrumModule module) {
    return Preconditions.requireNonNull(module.createNotificationsLogger());
  }
}
