/*
 * Base for one stage of a config-processing chain, where subclasses supply how to get their
 * dependencies and how to turn config JSON into an output. createTransformer wraps a stage as a
 * flatMap function. For each incoming ModuleData it resolves dependencies on the Android main
 * thread, then runs apply on an io thread. apply stops the chain for data that carries an error;
 * otherwise it pairs the new output with the unchanged config, so every later stage receives the
 * same config.
 */
package pipeline;

import app.component.AppComponent;
import app.component.ComponentProvider;

import java.util.concurrent.Callable;

import app.logging.Logger;

import org.json.JSONObject;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiFunction;

import io.reactivex.functions.Function;

public abstract class AbstractModule<InputT, OutputT, DependenciesT extends ComponentProvider>
        implements BiFunction<DependenciesT, ModuleData<InputT>, ModuleData<OutputT>> {

    protected abstract Callable<DependenciesT> provideDependencies(Callable<AppComponent> componentCallable);
    protected abstract OutputT processPayload(JSONObject json, DependenciesT dependencies);

    public Function<ModuleData<InputT>, Observable<ModuleData<OutputT>>> createTransformer(final Callable<AppComponent> componentCallable) {
        return moduleData -> applyWithCallable(componentCallable, moduleData);

    }

    private Observable<ModuleData<OutputT>> applyWithCallable(final Callable<AppComponent> componentCallable, final ModuleData<InputT> moduleData) throws Exception {
        // provideDependencies runs as soon as the function is applied, but the Callable it returns
        // is only invoked after the hop to the main thread.
        return Observable.just(provideDependencies(componentCallable))
                .observeOn(AndroidSchedulers.mainThread())  // observe on thread for dependency
                .map(Callable::call)
                .observeOn(Schedulers.io())        // observe on thread for action
                .map(dependencies -> AbstractModule.this.applyDependencies(moduleData, dependencies));
    }

    private ModuleData<OutputT> applyDependencies(ModuleData<InputT> moduleData, DependenciesT dependencies) throws Exception {
        return apply(dependencies, moduleData);
    }

    @Override
    public ModuleData<OutputT> apply(final DependenciesT dependencies, ModuleData<InputT> moduleData) {
        Logger logger = dependencies.getComponent().getLogger();
        // The carried error becomes the cause of a RuntimeException, which is the shape the first
        // retry rule in ModulesPipe inspects through getCause().
        if (moduleData.hasError()) {
            logger.logVerbose("Module", "moduleData contains error : " + moduleData.getError());
            throw new RuntimeException(moduleData.getError());
        }
        logger.logVerbose("Module", "call method moduleData : " + moduleData);
        // The output is computed from the config's JSON, not from the incoming payload, which is
        // only checked for an error here.
        return new ModuleData<>(
                processPayload(moduleData.getJson(), dependencies),
                moduleData.getConfig());
    }
}
