/*
 * Supplies an IntentLauncher built by DrumModule.createDynamicLinkHandler from an Android Context
 * and an Analyst, with the result passed through Preconditions.requireNonNull. The Context
 * provider has the type ContextFactory supplies, and the Analyst is held as keyProvider.
 */
package app.di3;

import android.content.Context;
import analytics.Analyst;
import analytics5.IntentLauncher;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ViewFactory implements Provider<IntentLauncher> {
  private final DrumModule component;

  private final Provider<Context> contextProvider;

  private final Provider<Analyst> keyProvider;

  public ViewFactory(DrumModule component, Provider<Context> contextProvider,
      Provider<Analyst> keyProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.keyProvider = keyProvider;
  }

  public static ViewFactory create(DrumModule component, Provider<Context> contextProvider,
      Provider<Analyst> keyProvider) {
    return new ViewFactory(component, contextProvider, keyProvider);
  }

  public static IntentLauncher provide(DrumModule component, Context contextProvider,
      Analyst keyProvider) {
    return Preconditions.requireNonNull(component.createDynamicLinkHandler(contextProvider, keyProvider));
  }

  @Override
  public IntentLauncher get() {
    // contextProvider is resolved before keyProvider on every call. If either throws, the module
    // is not called, and no launcher is kept between calls.
    return provide(component, contextProvider.get(), keyProvider.get());
  }
}
