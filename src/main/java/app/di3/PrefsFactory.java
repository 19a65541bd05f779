/*
 * Supplies an HtmlViewProvider built by DrumModule.createHtmlViewProvider from an Android Context,
 * with the result passed through Preconditions.requireNonNull. The Context comes from a
 * Provider<Context>, the type ContextFactory supplies, and HtmlViewProvider is one of
 * CompositeServiceFactory's inputs.
 */
package app.di3;

import android.content.Context;
import app.onboarding.attribution.HtmlViewProvider;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PrefsFactory implements Provider<HtmlViewProvider> {
  private final DrumModule component;

  private final Provider<Context> contextProvider;

  public PrefsFactory(DrumModule component, Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static PrefsFactory create(DrumModule component, Provider<Context> contextProvider) {
    return new PrefsFactory(component, contextProvider);
  }

  public static HtmlViewProvider provide(DrumModule component, Context contextProvider) {
    return Preconditions.requireNonNull(component.createHtmlViewProvider(contextProvider));
  }

  @Override
  public HtmlViewProvider get() {
    return provide(component, contextProvider.get());
  }
}
