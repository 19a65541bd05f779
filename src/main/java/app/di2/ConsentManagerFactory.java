/*
 * Supplies the ConsentManager that AppModule.provideConsentManager returns, asking the module
 * again on each get(); this class caches nothing.
 */
package app.di2;

import consent.ConsentManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConsentManagerFactory implements Provider {
  /**
   * Set once at construction; it must be non-null because every get() calls into it.
   */
  private final AppModule component;

  public ConsentManagerFactory(AppModule component) {
    this.component = component;
  }

  public static ConsentManagerFactory create(AppModule module) {
    return new ConsentManagerFactory(module);
  }

  public static ConsentManager provideConsentManager(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideConsentManager());
  }

  @Override
  public ConsentManager get() {
    return provideConsentManager(component);
  }
}
