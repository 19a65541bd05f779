package app.di3;

import analyst.Analyst;
import purchasing.PurchaseAnalyst;

/**
 * Yields PurchaseAnalyst by passing a resolved Analyst to module.asAnalyst; the Analyst is fetched
 * on every get().
 */
public final class EventTrackerProvider implements to.a_2<PurchaseAnalyst> {
  private final DrumModule module;

  private final to.a_2<Analyst> analystProvider;

  public EventTrackerProvider(DrumModule module, to.a_2<Analyst> analystProvider) {
    this.module = module;
    this.analystProvider = analystProvider;
  }

  @Override
  public PurchaseAnalyst get() {
    return provideEventTracker(module, analystProvider.get());
  }

  public static EventTrackerProvider create(DrumModule module,
      to.a_2<Analyst> analystProvider) {
    return new EventTrackerProvider(module, analystProvider);
  }

  public static PurchaseAnalyst provideEventTracker(DrumModule module, Analyst analyst) {
    return pn.c_2.c(module.asAnalyst(analyst));
  }
}
