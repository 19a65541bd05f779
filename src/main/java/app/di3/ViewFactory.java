package app.di3;

import android.content.Context;
import analyst.Analyst;
import analytics5.IntentLauncher;

/**
 * Supplies an IntentLauncher from DrumModule.createDynamicLinkHandler, given a Context and an
 * Analyst (keyProvider).
 */
public final class ViewFactory implements to.a_2<IntentLauncher> {
  private final DrumModule component;

  private final to.a_2<Context> contextProvider;

  private final to.a_2<Analyst> keyProvider;

  public ViewFactory(DrumModule component, to.a_2<Context> contextProvider,
      to.a_2<Analyst> keyProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.keyProvider = keyProvider;
  }

  public static ViewFactory create(DrumModule component, to.a_2<Context> contextProvider,
      to.a_2<Analyst> keyProvider) {
    return new ViewFactory(component, contextProvider, keyProvider);
  }

  public static IntentLauncher provide(DrumModule component, Context contextProvider,
      Analyst keyProvider) {
    return pn.c_2.c(component.createDynamicLinkHandler(contextProvider, keyProvider));
  }

  @Override
  public IntentLauncher get() {
    // The Context is fetched before the Analyst on each call. No instance is kept here.
    return provide(component, contextProvider.get(), keyProvider.get());
  }
}
