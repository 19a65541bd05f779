package app.di3;

import android.content.Context;
import app.onboarding.attribution.HtmlViewProvider;

/**
 * Supplies an HtmlViewProvider that DrumModule builds from a Context.
 */
public final class PrefsFactory implements to.a_2<HtmlViewProvider> {
  private final DrumModule component;

  private final to.a_2<Context> contextProvider;

  public PrefsFactory(DrumModule component, to.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static PrefsFactory create(DrumModule component, to.a_2<Context> contextProvider) {
    return new PrefsFactory(component, contextProvider);
  }

  public static HtmlViewProvider provide(DrumModule component, Context contextProvider) {
    return pn.c_2.c(component.createHtmlViewProvider(contextProvider));
  }

  @Override
  public HtmlViewProvider get() {
    // The Context is fetched again on each call.
    return provide(component, contextProvider.get());
  }
}
