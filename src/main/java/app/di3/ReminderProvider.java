package app.di3;

import analytics2.AmplitudeAnalyst;
import app.push.PushHandler;
import app.onboarding3.PurchaseScreenIdManager;

/**
 * Yields PushHandler from module.createPushHandler, fed with AmplitudeAnalyst and
 * PurchaseScreenIdManager.
 */
public final class ReminderProvider implements to.a_2<PushHandler> {
  private final DrumModule module;

  private final to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider;

  private final to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  public ReminderProvider(DrumModule module,
      to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    this.module = module;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
  }

  @Override
  public PushHandler get() {
    // Both dependencies are resolved on each call, AmplitudeAnalyst first; nothing is cached, so
    // the module is asked on every get().
    return provideReminder(module, amplitudeAnalystProvider.get(), purchaseScreenIdManagerProvider.get());
  }

  public static ReminderProvider create(DrumModule module,
      to.a_2<AmplitudeAnalyst> amplitudeAnalystProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    return new ReminderProvider(module, amplitudeAnalystProvider, purchaseScreenIdManagerProvider);
  }

  /**
   * Static path for callers that already hold both values.
   */
  public static PushHandler provideReminder(DrumModule module,
      AmplitudeAnalyst amplitudeAnalyst, PurchaseScreenIdManager purchaseScreenIdManager) {
    return pn.c_2.c(module.createPushHandler(amplitudeAnalyst, purchaseScreenIdManager));
  }
}
