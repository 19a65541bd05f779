/*
 * Builds a two-level object graph for the gameplay screen. The builder takes a GameServices
 * module, and build() returns a ComponentImpl that sets up five providers in dependency order.
 * Each createSubcomponent call makes a SubcomponentImpl for one ScreenModule; its nine providers
 * mix screen-level factories with the parent's shared providers. injectMembers then fills three
 * fields of a GameplayScreen. Every provider is wrapped by DoubleCheck.provider, so each object is
 * built on its first get() and reused for the life of its component.
 */
package app.di.component;

import app.controls.GameComponent;
import app.controls.GameScreen;
import app.drum.GameScreenInjector;
import app.factory.BankProvider;
import app.factory.ColorProvider;
import app.factory.ConfigProvider;
import app.factory.GameServices;
import app.factory.ItemIdProvider;
import app.factory.KitProvider;
import app.factory.MixerProvider;
import app.factory.PlayerProvider;
import app.factory.ReadingProvider;
import app.factory.ResourceProvider;
import app.factory.ScreenModule;
import app.factory.SettingsProvider;
import app.factory.SoundProvider;
import app.factory.TextListProvider;
import app.factory.TextProvider;
import app.factory.TrackProvider;
import app.files.FileProvider;
import app.localization.LocalizedStrings;
import analytics.Analytics;
import gameplay.GamePlaySong;
import gameplay.GamePlayMusician;
import storage.ValueSource;
import analytics.Analyst;
import songs.analytics.SongAnalyticsTracker;
import songs.SongPresenter;
import navigation.NavigationActions;
import songs.SongView;
import songs.SongPlaybackApi;

import javax.inject.Provider;

import java.util.List;
import app.di.internal.DoubleCheck;
import app.di.internal.Preconditions;

/**
 *
 * Component factory.
 */
public final class ComponentFactory {

    /**
     *
     * Returns a builder to create components.
     * @return {@link ComponentFactory.Builder} instance
     */
    public static ComponentFactory.Builder builder() {
        // A fresh builder has no module, so build() fails until setModule has been called.
        return new ComponentFactory.Builder();
    }

    /**
     *
     * {@link ComponentFactory} builder
     */
    public static final class Builder {
        private GameServices module;

        private Builder() {
        }

        public Builder setModule(GameServices module) {
            // A null module throws NullPointerException here, not later at build().
            this.module = Preconditions.requireNonNull(module);
            return this;
        }

        public SubcomponentBuilder build() {
            // Throws IllegalStateException ending in "must be set" if setModule was never called.
            Preconditions.checkSet(module, GameServices.class);
            return new ComponentImpl(module);
        }
    }

    private static final class ComponentImpl implements SubcomponentBuilder {
        /**
         * Passed to each subcomponent so that it can reach this component's shared providers.
         */
        private final ComponentImpl self = this;

        private Provider<Analyst> storageProvider;

        private Provider<Analytics> keyValueProvider;

        private Provider<GameScreen> analyticsProvider;

        private Provider<NavigationActions> uiProvider;

        private Provider<GameComponent> settingsProvider;

        private ComponentImpl(GameServices module) {

            initialize(module);
        }

        private void initialize(GameServices module) {
            // Order matters: settingsProvider needs analyticsProvider, and storageProvider and
            // uiProvider need settingsProvider, so each must exist before the factory that reads
            // it. keyValueProvider depends on none of them.
            this.analyticsProvider = DoubleCheck.provider(ResourceProvider.create(module));
            this.settingsProvider = DoubleCheck.provider(ItemIdProvider.create(module, analyticsProvider));
            this.storageProvider = DoubleCheck.provider(ReadingProvider.create(module, settingsProvider));
            this.keyValueProvider = DoubleCheck.provider(ConfigProvider.create(module));
            this.uiProvider = DoubleCheck.provider(ColorProvider.create(module, settingsProvider));
        }

        @Override
        public Subcomponent createSubcomponent(ScreenModule module) {
            // A null ScreenModule throws NullPointerException before any subcomponent state is
            // built.
            Preconditions.requireNonNull(module);
            return new SubcomponentImpl(self, module);
        }

        /**
         * These static getters take the instance explicitly and return raw Provider, which is why the
         * call sites need unchecked conversions and a cast.
         */
        static Provider getStorageProvider(ComponentImpl instance) {
            // These getters only expose the parent's providers; the subcomponent reuses these same
            // memoized instances rather than building its own.
            return instance.storageProvider;
        }

        static Provider getKeyValueProvider(ComponentImpl instance) {
            return instance.keyValueProvider;
        }

        static Provider getAnalyticsProvider(ComponentImpl instance) {
            return instance.analyticsProvider;
        }

        static Provider getUiProvider(ComponentImpl instance) {
            return instance.uiProvider;
        }

        static Provider getSettingsProvider(ComponentImpl instance) {
            return instance.settingsProvider;
        }
    }

    private static final class SubcomponentImpl implements Subcomponent {
        private final ComponentImpl componentImpl;

        private final SubcomponentImpl self = this;

        private Provider<SongView> controllerProvider;

        private Provider<FileProvider> configProvider;

        private Provider<FileProvider> secondaryConfigProvider;

        private Provider<LocalizedStrings> timerProvider;

        private Provider<SongPresenter> dataSourceProvider;

        private Provider<ValueSource<GamePlaySong>> listProvider;

        private Provider<ValueSource<List<GamePlayMusician>>> historyListProvider;

        private Provider<SongPlaybackApi> sessionProvider;

        private Provider<SongAnalyticsTracker> resultProvider;

        private SubcomponentImpl(ComponentImpl componentImpl, ScreenModule module) {
            this.componentImpl = componentImpl;
            initialize(module);
        }

        @SuppressWarnings("unchecked")
        private void initialize(ScreenModule module) {
            // Built first because sessionProvider below takes both of these text providers.
            this.listProvider = DoubleCheck.provider(TextProvider.create(module, componentImpl.getAnalyticsProvider(componentImpl)));
            this.historyListProvider = DoubleCheck.provider(TextListProvider.create(module, componentImpl.getAnalyticsProvider(componentImpl)));
            this.configProvider = DoubleCheck.provider(PlayerProvider.create(module));
            this.secondaryConfigProvider = DoubleCheck.provider(SettingsProvider.create(module));
            // Its four inputs are all set on the lines above, which is why this line comes after
            // them.
            this.sessionProvider = DoubleCheck.provider(TrackProvider.create(module, listProvider, historyListProvider, configProvider, secondaryConfigProvider));
            // Draws on two parent-level providers, so the resulting object shares those parent
            // instances with every subcomponent.
            this.resultProvider = DoubleCheck.provider(MixerProvider.create(module, componentImpl.getStorageProvider(componentImpl), componentImpl.getKeyValueProvider(componentImpl)));
            // Needs sessionProvider and resultProvider from above plus the parent's
            // settingsProvider, so it must come after both.
            this.dataSourceProvider = DoubleCheck.provider(BankProvider.create(module, sessionProvider, componentImpl.getSettingsProvider(componentImpl), resultProvider));
            this.timerProvider = DoubleCheck.provider(SoundProvider.create(module, componentImpl.getSettingsProvider(componentImpl)));
            // Last, because it depends on dataSourceProvider and timerProvider.
            this.controllerProvider = DoubleCheck.provider(KitProvider.create(module, dataSourceProvider, componentImpl.getSettingsProvider(componentImpl), timerProvider));
        }

        /**
         * Bank and Kit come from this subcomponent's providers, and the palette comes from the
         * parent's uiProvider. Because that getter returns a raw Provider, the value needs the
         * ColorPalette cast.
         */
        private app.gameplay.GameplayScreen injectFields(app.gameplay.GameplayScreen instance) {
            // The first get() runs the whole chain behind dataSourceProvider once; every later
            // screen injected by this same subcomponent receives the same instance.
            GameScreenInjector.injectBank(instance, dataSourceProvider.get());
            GameScreenInjector.injectKit(instance, controllerProvider.get());
            // The parent getter returns a raw Provider, so its value is cast to NavigationActions,
            // the type uiProvider was declared with.
            GameScreenInjector.injectColorPalette(instance, (NavigationActions) componentImpl.getUiProvider(componentImpl).get());
            return instance;
        }

        @Override
        public void injectMembers(app.gameplay.GameplayScreen instance) {
            injectFields(instance);
        }
    }
}
