package app.di3;

import app.subscription.SubscriptionChecker;

/**
 * Supplies a SubscriptionChecker from DrumModule.createMultisubscriptionManager. It has no
 * dependencies, and nothing is cached in this class.
 */
public final class LoggerFactory implements to.a_2<SubscriptionChecker> {
  private final DrumModule component;

  public LoggerFactory(DrumModule component) {
    this.component = component;
  }

  public static LoggerFactory create(DrumModule component) {
    return new LoggerFactory(component);
  }

  public static SubscriptionChecker provide(DrumModule component) {
    return pn.c_2.c(component.createMultisubscriptionManager());
  }

  @Override
  public SubscriptionChecker get() {
    return provide(component);
  }
}
