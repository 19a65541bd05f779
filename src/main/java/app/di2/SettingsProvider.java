package app.di2;

import app.onboarding3.PurchaseScreenIdManager;

/**
 * No dependencies of its own; each get() asks the module for the PurchaseScreenIdManager again.
 */
public final class SettingsProvider implements to.a_2<PurchaseScreenIdManager> {

    private final AppModule component;

    public SettingsProvider(AppModule component) {
        this.component = component;
    }

    public static SettingsProvider create(AppModule component) {
        return new SettingsProvider(component);
    }

    public static PurchaseScreenIdManager provideSettings(AppModule instance) {
        return pn.c_2.c(instance.providePurchaseScreenIdManager());
    }

    @Override
    public PurchaseScreenIdManager get() {
        return provideSettings(component);
    }
}
