/*
 * Supplies an Analytics instance taken from AppModule.providePreferences on the held module. The
 * module method is named differently from the type it returns, so trace it by return type. Each
 * get() goes back to the module.
 */
package app.di2;

import analytics.Analytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<Analytics> {
    private final AppModule component;

    public ConfigFactory(AppModule component) {
        this.component = component;
    }

    public static ConfigFactory create(AppModule component) {
        return new ConfigFactory(component);
    }

    public static Analytics provideConfig(AppModule component) {
        return Preconditions.requireNonNull(component.providePreferences());
    }

    @Override
    public Analytics get() {
        return provideConfig(component);
    }
}
