/*
 * Creates a PushHandler through DrumModule.createPushHandler from an AmplitudeAnalyst and a
 * PurchaseScreenIdManager. get() resolves the analyst first and the screen id manager second, then
 * calls the static provideReminder. The two inputs are the types ConfigProvider and
 * PreferencesProvider supply, and the PushHandler is in turn an input of SettingsProvider.
 */
package app.di3;

import analytics2.AmplitudeAnalyst;
import app.push.PushHandler;
import app.onboarding3.PurchaseScreenIdManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ReminderProvider implements Provider<PushHandler> {
  private final DrumModule module;

  private final Provider<AmplitudeAnalyst> amplitudeAnalystProvider;

  private final Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  public ReminderProvider(DrumModule module,
      Provider<AmplitudeAnalyst> amplitudeAnalystProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    this.module = module;
    this.amplitudeAnalystProvider = amplitudeAnalystProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
  }

  @Override
  public PushHandler get() {
    // If the first provider throws, the PurchaseScreenIdManager is never requested and no
    // PushHandler is made.
    return provideReminder(module, amplitudeAnalystProvider.get(), purchaseScreenIdManagerProvider.get());
  }

  public static ReminderProvider create(DrumModule module,
      Provider<AmplitudeAnalyst> amplitudeAnalystProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    return new ReminderProvider(module, amplitudeAnalystProvider, purchaseScreenIdManagerProvider);
  }

  public static PushHandler provideReminder(DrumModule module,
      AmplitudeAnalyst amplitudeAnalyst, PurchaseScreenIdManager purchaseScreenIdManager) {
    return Preconditions.requireNonNull(module.createPushHandler(amplitudeAnalyst, purchaseScreenIdManager));
  }
}
