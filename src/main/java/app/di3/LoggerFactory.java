/*
 * Supplies a SubscriptionChecker from DrumModule.createMultisubscriptionManager, passed through
 * Preconditions.requireNonNull. It needs only the module, and because nothing is cached, each
 * get() asks the module for a checker again.
 */
package app.di3;

import app.subscription.SubscriptionChecker;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class LoggerFactory implements Provider<SubscriptionChecker> {
  private final DrumModule component;

  public LoggerFactory(DrumModule component) {
    this.component = component;
  }

  public static LoggerFactory create(DrumModule component) {
    return new LoggerFactory(component);
  }

  public static SubscriptionChecker provide(DrumModule component) {
    return Preconditions.requireNonNull(component.createMultisubscriptionManager());
  }

  @Override
  public SubscriptionChecker get() {
    return provide(component);
  }
}
