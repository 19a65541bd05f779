/*
 * Produces an EventListener by passing the application instance to
 * OnboardingModule.provideCommonEventHandler. get() resolves the application provider on each call
 * and forwards it with the stored module.
 */
package app.di2;

import app.session.events.EventListener;
import com.dradario.integration.DradarioApplication;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class EventListenerFactory implements Provider {
  private final OnboardingModule toolsModule;

  private final Provider<DradarioApplication> applicationProvider;

  public EventListenerFactory(OnboardingModule toolsModule,
      Provider<DradarioApplication> applicationProvider) {
    this.toolsModule = toolsModule;
    this.applicationProvider = applicationProvider;
  }

  public static EventListenerFactory create(OnboardingModule toolsModule,
      Provider<DradarioApplication> applicationProvider) {
    return new EventListenerFactory(toolsModule, applicationProvider);
  }

  /**
   * Callers receive the handler that provideCommonEventHandler returns, typed as EventListener.
   */
  public static EventListener provideEventListener(OnboardingModule toolsModule,
      DradarioApplication application) {
    return Preconditions.requireNonNull(toolsModule.provideCommonEventHandler(application));
  }

  /**
   * Nothing is cached, so each call repeats the module call with a freshly resolved application.
   */
  @Override
  public EventListener get() {
    return provideEventListener(toolsModule, applicationProvider.get());
  }
}
