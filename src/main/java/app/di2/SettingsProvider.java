/*
 * Supplies a PurchaseScreenIdManager from AppModule.providePurchaseScreenIdManager and runs it
 * through Preconditions.requireNonNull. The module is its only input, and each get call repeats
 * the module call instead of holding a result.
 */
package app.di2;

import app.onboarding3.PurchaseScreenIdManager;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsProvider implements Provider<PurchaseScreenIdManager> {

    private final AppModule component;

    public SettingsProvider(AppModule component) {
        this.component = component;
    }

    public static SettingsProvider create(AppModule component) {
        return new SettingsProvider(component);
    }

    public static PurchaseScreenIdManager provideSettings(AppModule instance) {
        return Preconditions.requireNonNull(instance.providePurchaseScreenIdManager());
    }

    @Override
    public PurchaseScreenIdManager get() {
        return provideSettings(component);
    }
}
