/*
 * Loads a promo configuration and feeds it through a pipe of modules, wired up by a Builder. build
 * creates the dependency provider, picks a CustomConfigLoader when none was given, attaches a
 * retrying error strategy and a dependency supplier to the pipe, then sets loader and modules on
 * the manager. load starts the loader, which calls back onConfigUpdated or onConfigUpdateFailed;
 * both push a ConfigResponse into the pipe, and its completion stream yields true for error-free
 * data. Error-free results are also cached under the config name, re-tagged as CACHE. Debug mode
 * follows the application's debuggable flag.
 */
package com.dradario.custoppromos;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dradario.custoppromos.compat.ErrorStrategyWithRetry;
import com.dradario.custoppromos.compat.LoggerWithMode;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.di.DependenciesProviderImpl;
import com.dradario.custoppromos.exceptions.ModuleNotFoundException;
import com.dradario.custoppromos.loader.ConfigLoader;
import com.dradario.custoppromos.loader.ConfigLoaderListener;
import com.dradario.custoppromos.loader.CustomConfigLoader;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.rxbinding.ActivityObservable;
import com.dradario.custoppromos.rxbinding.ActivityState;

import rx.b.b;
import rx.b.f;
import rx.b.g;
import rx.b.h;
import rx.d_2;
import rx.e_2;
import rx.f.a_2;

public class ConfigManager implements ConfigLoaderListener {

    private static final String VERSION_KEY = ConfigManager.class.getSimpleName() + ".AppVersion";
    /**
     * Static, so the most recently built manager sets it for every caller of isDebug and
     * isVerboseMode.
     */
    private static boolean isDebug = false;
    private static final String TAG = "ConfigManager";

    private ModulesPipe mModules;

    private DependenciesProvider mDependencies;
    private String mConfigName;

    /**
     * Default config name when configName is not called on the Builder.
     */
    private static final String CONFIG_FILE = "promos.json";
    private ConfigLoader mLoader;

    public static Builder create(Application context) {
        if (context == null) {
            throw new IllegalArgumentException("Application can't be null!");
        }
        return new Builder(context);
    }

    /**
     * Private; only Builder.build creates instances, and setLoader and setModules must both run
     * before load.
     */
    private ConfigManager(DependenciesProvider dep, String configName) {
        mDependencies = dep;
        isDebug = checkMode(dep.getContext());
        mConfigName = configName;
    }

    public DependenciesProvider getDependencies() {
        return mDependencies;
    }

    public Logger getLogger() {
        return mDependencies.getLogger();
    }

    private Context getContext() {
        return mDependencies.getContext();
    }

    public void setLoader(ConfigLoader loader) {
        mLoader = loader;
    }

    private void setModules(ModulesPipe modules) {
        mModules = modules;
        // The predicate given to a is true only for data without an error; the consumer given to b
        // stores the response under mConfigName.
        mModules.getCompletion().a(new g<ModuleData<?>, Boolean>() {

            @Override
            public Boolean call(ModuleData<?> data) {
                return !data.hasError();
            }

        }).a(a_2.c()).b(new b<ModuleData<?>>() {
            @Override
            public void call(ModuleData<?> data) {
                mDependencies.getLogger().v(TAG, "source of config : " + data.getResponse().getSource());
                // Re-tagging as CACHE lets later readers of the stored copy see that it came from
                // the cache, not from the network or the default.
                ConfigResponse modified = data.response.copyWithSource(ConfigResponse.Source.CACHE);
                mDependencies.getLogger().d(TAG, "caching data : " + data.getJSON().toString());
                mDependencies.getCache().put(mConfigName, modified);
            }
        });
    }

    public static boolean isVerboseMode() {
        return isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    private boolean checkMode(Context context) {
        // True for a debuggable build: ANDing flags with FLAG_DEBUGGABLE is non-zero only when
        // that bit is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Needs build to have set the loader and modules. Starts the loader first, then maps each
     * completion item to true when it has no error, logging the error message on failure and each
     * result.
     */
    public d_2<Boolean> load() {
        startLoader(getContext());
        return mModules.getCompletion().c(new g<ModuleData<?>, Boolean>() {
            @Override
            public Boolean call(ModuleData<?> data) {
                boolean result = !data.hasError();
                // The message is logged only when an error object is present.
                if (!result && data.getError() != null)
                    mDependencies.getLogger().d(TAG, "parsing failed, error : " + data.getError().getMessage());
                return result;
            }
        }).a(new b<Boolean>() {
            @Override
            public void call(Boolean bool) {
                mDependencies.getLogger().d(TAG, "load onNext : " + bool);
            }
        });
    }

    private void startLoader(Context context) {
        // Passes this manager as listener; the loader reports back through onConfigUpdated or
        // onConfigUpdateFailed.
        mLoader.updateConfig(this);
    }

    @Override
    public void onConfigUpdated(ConfigResponse response) {
        mModules.call(response);
    }

    @Override
    public void onConfigUpdateFailed() {
        mDependencies.getLogger().e(TAG, "onConfigUpdateFailed");
        // A failure is still pushed into the pipe as a CACHE-tagged response holding an
        // IllegalStateException, so pipe listeners get an item.
        mModules.call(ConfigResponse.withError(ConfigResponse.Source.CACHE, new IllegalStateException("Can't get valid response")));
    }

    /**
     * Delegates to the modules pipe; the result type O is chosen by the caller and is not checked
     * here.
     */
    public <O> O getModuleOutput(Class<? extends Module> clazz) throws ModuleNotFoundException {
        return mModules.getModuleOutput(clazz);
    }

    public static class Builder {

        /**
         * Given the loader and a retry counter: counter 1 yields the cached config or the default,
         * and any other counter yields the default only.
         */
        private static final h<ConfigLoader, Integer, ConfigResponse> DEFAULT_ERROR_STRATEGY = new h<ConfigLoader, Integer, ConfigResponse>() {
            public final ConfigResponse call(ConfigLoader loader, Integer counter) {
                return counter == 1 ? loader.getCacheOrDefault() : loader.getDefault();
            }
        };

        private Application mmContext;
        /**
         * EMPTY is a marker; build replaces it with a CustomConfigLoader reading mmConfigPath.
         */
        private ConfigLoader mmLoader = ConfigLoader.EMPTY;
        /**
         * Passed with the error strategy to ErrorStrategyWithRetry.
         */
        private int mmRetryCount = 2;
        private LogLevel mmMode = LogLevel.VERBOSE;
        private BuildType mmType = BuildType.GOOGLE;
        private Analytics mmAnalytics = Analytics.EMPTY_IMPL;

        private PlatformType mmPlatformType = PlatformType.PHONE;
        /**
         * Used both as the loader's config path and as the cache key for successful results.
         */
        private String mmConfigPath = CONFIG_FILE;
        private h<ConfigLoader, Integer, ConfigResponse> mmErrorHandler = DEFAULT_ERROR_STRATEGY;
        private Boolean mmIsPaid = false;
        /**
         * Passed unchanged to the loader's setTimeout.
         */
        private long mmTimeout = 5;
        private ModulesPipe mmModules = ModulesPipe.EMPTY;
        private Logger mmLogger = Logger.DEFAULT_ANDROID_IMPL;

        private Builder(Application context) {
            mmContext = context;
        }

        public Builder logLevel(LogLevel logMode) {
            mmMode = logMode;
            return this;
        }

        public Builder loader(ConfigLoader configLoader) {
            mmLoader = configLoader;
            return this;
        }

        public Builder retryCount(int count) {
            mmRetryCount = count;
            return this;
        }

        public Builder errorStrategy(h<ConfigLoader, Integer, ConfigResponse> errorHandler) {
            mmErrorHandler = errorHandler;
            return this;
        }

        public Builder buildType(BuildType type) {
            mmType = type;
            return this;
        }

        public Builder configName(String configName) {
            mmConfigPath = configName;
            return this;
        }

        public Builder analytics(Analytics analytics) {
            mmAnalytics = analytics;
            return this;
        }

        public Builder timeout(long timeout) {
            mmTimeout = timeout;
            return this;
        }

        public Builder modules(ModulesPipe modulesPipe) {
            mmModules = modulesPipe;
            return this;
        }

        public Builder isPaid(boolean isPaid) {
            mmIsPaid = isPaid;
            return this;
        }

        public Builder logger(Logger logger) {
            mmLogger = logger;
            return this;
        }

        public Builder platform(PlatformType platformType) {
            mmPlatformType = platformType;
            return this;
        }

        private static Logger wrap(Logger logger, LogLevel level) {
            return new LoggerWithMode(level, logger);
        }

        public ConfigManager build() {
            // The subject receives activity state events from ActivityObservable and is shared
            // through the dependency provider.
            final rx.g.a_2<ActivityState> subject = rx.g.a_2.c();
            ActivityObservable.create(mmContext, mmLogger).a((e_2<? super ActivityState>) subject);
            // The logger given to the dependencies is wrapped with the chosen log level; the
            // loader built below gets the unwrapped one.
            final DependenciesProvider dependencies = new DependenciesProviderImpl(mmContext, mmAnalytics, wrap(mmLogger, mmMode), mmPlatformType, subject, mmIsPaid);

            // The manager is created before the loader and modules are attached, so the supplier
            // below can capture it.
            final ConfigManager instance = new ConfigManager(dependencies, mmConfigPath);
            if (mmLoader == ConfigLoader.EMPTY) {
                mmLoader = new CustomConfigLoader(mmContext, mmConfigPath, dependencies.getCache(), mmLogger);
            }
            // The loader gets the package name and the build type postfix, for example "android"
            // for GOOGLE or "amazon" for AMAZON.
            mmLoader.setConfigParams(getPackageName(mmContext), mmType.postfix);
            mmLoader.setTimeout(mmTimeout);
            ErrorStrategyWithRetry errorStrategyWithRetry = new ErrorStrategyWithRetry(instance, mmLoader, mmErrorHandler, mmRetryCount);
            mmModules.setErrorPolicy(errorStrategyWithRetry);
            // The supplier reads instance.mDependencies on each call instead of holding the
            // provider itself.
            mmModules.setDependenciesImpl(new f<DependenciesProvider>() {
                @Override
                public DependenciesProvider call() {
                    return instance.mDependencies;
                }
            });
            // Both setters must run before load; setModules also subscribes the caching step to
            // the pipe.
            instance.setLoader(mmLoader);
            instance.setModules(mmModules);
            return instance;
        }
    }

    public enum BuildType {
        GOOGLE("android"),
        AMAZON("amazon");

        /**
         * Suffix handed to the loader through setConfigParams.
         */
        private String postfix;

        BuildType(String s) {
            postfix = s;
        }
    }

    public enum LogLevel {
        DEBUG, VERBOSE, ERROR, SILENT
    }

    public enum PlatformType {
        TABLET("tablet"), PHONE("phone");

        private String platform;

        PlatformType(String s) {
            platform = s;
        }
    }

}
