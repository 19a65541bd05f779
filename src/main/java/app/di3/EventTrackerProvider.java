/*
 * Adapts an Analyst into a PurchaseAnalyst through DrumModule.asAnalyst. get() resolves the
 * Analyst eagerly from its provider, unlike the Lazy handoff AnalyticsProvider uses, and then
 * calls provideEventTracker. Every call repeats both steps.
 */
package app.di3;

import analytics.Analyst;
import app.purchase3.PurchaseAnalyst;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class EventTrackerProvider implements Provider<PurchaseAnalyst> {
  private final DrumModule module;

  private final Provider<Analyst> analystProvider;

  public EventTrackerProvider(DrumModule module, Provider<Analyst> analystProvider) {
    this.module = module;
    this.analystProvider = analystProvider;
  }

  @Override
  public PurchaseAnalyst get() {
    return provideEventTracker(module, analystProvider.get());
  }

  public static EventTrackerProvider create(DrumModule module,
      Provider<Analyst> analystProvider) {
    return new EventTrackerProvider(module, analystProvider);
  }

  public static PurchaseAnalyst provideEventTracker(DrumModule module, Analyst analyst) {
    return Preconditions.requireNonNull(module.asAnalyst(analyst));
  }
}
