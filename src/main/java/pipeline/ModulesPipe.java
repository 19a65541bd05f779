/*
 * Runs a chain of AbstractModule stages over each accepted config response and republishes the
 * results on the main thread. A builder links stages onto one BehaviorSubject input, and each
 * stage's output is recorded by module class through a shared memoizer. Building subscribes the
 * chain at once, so accept can feed it right away. Failures pass through two retry rules: a retry
 * requested by a module comes first, then a replaceable resolving strategy. Since the input is a
 * BehaviorSubject, a retry resubscribes and replays the latest config through the whole chain;
 * results, including error-carrying ones, reach callers through getResults.
 */
package pipeline;

import android.util.Log;

import com.dradario.custompromos.loader.ConfigResponse;

import app.exception.ModuleException;

import app.exception.ModuleNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.component.AppComponent;

import app.android.PipeFactory;

import app.logging.Logger;

import config.loader.Initializer;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.observers.DisposableObserver;

public class ModulesPipe<O> implements Consumer<ConfigResponse> {

    /**
     * Builder state is shared by reference along a chain: each chain call hands the same subject,
     * holder, memoizer and retry strategy to the next builder and only extends the pipeline.
     */
    public static class PipelineBuilder<O> {

        private Observable<ModuleData<O>> pipeline;
        private PipeFactory.RetryStrategy<Integer, Throwable, Boolean> retryCondition;
        private BehaviorSubject<ModuleData<Map<String, String>>> outputSubject;
        private PipeFactory.Memoizer<Class, ModuleData> memoizer;
        private PipeFactory.StateHolder<AppComponent> dependenciesProvider;

        private PipelineBuilder(AbstractModule<Map<String, String>, O, ?> module) {
            retryCondition = new PipeFactory.RetryStrategy<>(false);
            memoizer = new PipeFactory.Memoizer<>();
            dependenciesProvider = PipeFactory.StateHolder.create();
            this.outputSubject = BehaviorSubject.create();
            // The first stage takes the header map as its input payload; the shared holder itself,
            // not a snapshot of its value, is passed as the component callable.
            pipeline = outputSubject
                    .doOnNext(new Consumer<ModuleData<Map<String, String>>>() {
                        @Override
                        public void accept(ModuleData<Map<String, String>> moduleData) {
                            dependenciesProvider.call().getLogger().logDebug("ModulesPipe", "ModulePipe onNext value : " + moduleData);
                        }
                    })
                    .flatMap(module.createTransformer(dependenciesProvider))
                    .doOnNext(PipeFactory.memoize(memoizer, module.getClass()));
        }

        /**
         * The unchecked casts only reinterpret type parameters of shared objects; keeping the
         * earlier builder's subject means the built pipe is always fed at the first stage.
         */
        @SuppressWarnings("unchecked") private <I> PipelineBuilder(PipelineBuilder<I> builder, AbstractModule<I, O, ?> module) {
            dependenciesProvider = (PipeFactory.StateHolder<AppComponent>) builder.dependenciesProvider;
            memoizer = (PipeFactory.Memoizer<Class, ModuleData>) builder.memoizer;
            retryCondition = builder.retryCondition;
            outputSubject = builder.outputSubject;

            Function<ModuleData<I>, Observable<ModuleData<O>>> moduleDataObservableFunction = module.createTransformer(dependenciesProvider);
            // Appending with flatMap makes this stage's output type the new builder's O.
            pipeline = builder.pipeline
                    .flatMap(moduleDataObservableFunction)
                    .doOnNext(PipeFactory.memoize(memoizer, module.getClass()));
        }

        /**
         * The constructor subscribes immediately, so each build call adds another subscription to
         * the same input subject.
         */
        public ModulesPipe<O> build() {
            return new ModulesPipe<>(outputSubject, pipeline, dependenciesProvider, memoizer, retryCondition);
        }

        public <O2> PipelineBuilder<O2> chain(AbstractModule<O, O2, ?> nextModule) {
            return new PipelineBuilder<>(this, nextModule);
        }
    }

    private final PipeFactory.StateHolder<AppComponent> dependenciesProvider;
    /**
     * The builder's BehaviorSubject, seen only as an Observer; accept pushes valid configs into
     * it.
     */
    private final Observer<ModuleData<Map<String, String>>> configInput;
    private final PipeFactory.RetryStrategy<Integer, Throwable, Boolean> resolvingStrategy;
    /**
     * Held in a BehaviorSubject so that a late subscriber to getResults receives the latest result
     * first.
     */
    private final BehaviorSubject<ModuleData<O>> resultSubject = BehaviorSubject.create();
    /**
     * Latest payload per module class, filled by the memoizer listener; a module that has not
     * emitted yet has no entry.
     */
    private Map<Class, Object> moduleOutputs = new HashMap<>();

    /**
     * A null or failed response is published to result subscribers as a ModuleData with an error,
     * leaving the input open; a valid one starts the chain
     * with the response headers as the first payload and the response as config.
     */
    @Override public void accept(ConfigResponse response) {
        final Logger logger = dependenciesProvider.call().getLogger();
        logger.logDebug("ModulesPipe", "onConfigReceived input : " + response);
        if (response == null || response.isFailed()){
            if (response == null) {
                logger.logError("ModulesPipe", "received null as config");
                resultSubject.onNext(new ModuleData<O>(new IllegalStateException("config is null")));
            } else {
                logger.logError("ModulesPipe", "received config with error : " + response.getError());
                resultSubject.onNext(new ModuleData<O>(response.getError()));
            }
        } else {
            logger.logDebug("ModulesPipe", "received valid config");
            ModuleData<Map<String,String>> data = new ModuleData<>(response.getHeaders(), response);
            configInput.onNext(data);
        }
    }

    @SuppressWarnings("unchecked")
    public <O> O getModuleOutput(Class<? extends AbstractModule<?, O, ?>> moduleClass) throws ModuleNotFoundException {
        // An entry exists only after that module has emitted at least once, so calling this before
        // the first result throws.
        if (!moduleOutputs.containsKey(moduleClass)) {
            dependenciesProvider.call().getLogger().logError("ModulesPipe", "pipe doesn't contains module : " + moduleClass);
            throw new ModuleNotFoundException(moduleClass);
        }

        // The stored object is the payload produced by the module registered under this class key,
        // which is what the unchecked cast to O relies on.
        O result = (O) moduleOutputs.get(moduleClass);
        dependenciesProvider.call().getLogger().logDebug("ModulesPipe", "getModuleOutput result : " + result);
        return result;
    }

    private ModulesPipe(
            Observer<ModuleData<Map<String, String>>> configInput,
            Observable<ModuleData<O>> pipeline,
            PipeFactory.StateHolder<AppComponent> dependenciesProvider,
            PipeFactory.Memoizer<Class, ModuleData> memoizer,
            PipeFactory.RetryStrategy<Integer, Throwable, Boolean> resolvingStrategy) {
        Initializer.init();
        this.resolvingStrategy = resolvingStrategy;
        this.dependenciesProvider = dependenciesProvider;
        this.configInput = configInput;
        // The subscription is made here, so the chain is live as soon as build returns.
        pipeline
                .retry(new BiPredicate<Integer, Throwable>() {

                    @Override
                    public boolean test(Integer attemptCount, Throwable error) {
                        final Logger logger = getLogger();

                        // First rule: a RuntimeException caused by a ModuleException yields a
                        // RetryResult, and NEED_TO_RETRY resubscribes, replaying the latest config
                        // from the BehaviorSubject through every stage.
                        if (error instanceof RuntimeException
                                && error.getCause() instanceof ModuleException) {
                            logger.logDebug("ModulesPipe", "process ModuleOutputNotValidated");
                            RetryResult retryResult = ((ModuleException) error.getCause()).getModule();
                            switch (retryResult) {
                                case NEED_TO_RETRY:
                                    return true;
                                default:
                                    // Any other RetryResult is thrown from inside the predicate,
                                    // ending this retry stage with an error instead of retrying.
                                    throw ((RuntimeException) error);
                            }
                        }
                        logger.logDebug("ModulesPipe", "propagate error to next retry");
                        // Errors of any other shape reach the second rule unchanged.
                        return false;
                    }
                })
                .retry(new BiPredicate<Integer, Throwable>() {
                    // Second rule: the resolving strategy receives the attempt count and the error
                    // and decides; setResolvingStrategy can swap it at runtime.
                    @Override public boolean test(Integer attemptCount, Throwable error) {
                        try {
                            getLogger().logDebug("ModulesPipe", "error occurred " + error.getClass() + " trying to handle error");
                            getLogger().logDebug("ModulesPipe", "stackTrace:\n" + Log.getStackTraceString(error));

                            return resolvingStrategy.apply(attemptCount, error);
                        } catch (Exception e) {
                            getLogger().logError("ModulesPipe", "error occurred in call of resolvingStrategy error : " + e);
                            // A strategy that throws counts as declining the retry, so the
                            // original error, not the strategy's failure, continues downstream.
                            return false;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ModuleData<O>>() {
                    @Override public void onNext(ModuleData<O> result) {
                        resultSubject.onNext(result);
                    }

                    // Once an error gets past both rules the subscription ends; the error is
                    // published as a result ModuleData rather than terminating resultSubject.
                    @Override public void onError(Throwable e) {
                        getLogger().logError("ModulesPipe", "can't handle error " + e.getClass() + " stackTrace:\n" + Log.getStackTraceString(e));
                        resultSubject.onNext(new ModuleData<O>(e));
                    }

                    // Completion of the chain also completes resultSubject, ending getResults
                    // streams.
                    @Override public void onComplete() {
                        resultSubject.onComplete();
                    }
                })
        ;
        // Registering after subscribing leaves no gap, because input only enters through accept on
        // the built pipe.
        registerMemoization(memoizer);
    }

    public static <O> PipelineBuilder<O> builder(AbstractModule<Map<String, String>, O, ?> firstModule) {
        return new PipelineBuilder<>(firstModule);
    }

    private Logger getLogger() {
        return dependenciesProvider.call().getLogger();
    }

    private <O> void registerMemoization(PipeFactory.Memoizer<Class, ModuleData> memoizer) {
        memoizer.setListener(new BiConsumer<Class, ModuleData>() {
            @Override public void accept(Class moduleClass, ModuleData moduleData) {
                dependenciesProvider.call().getLogger().logDebug("ModulesPipe", "memoization class : " + moduleClass + " , " + moduleData);
                // Only the payload is stored, and a later emission by the same module overwrites
                // the earlier entry.
                moduleOutputs.put(moduleClass, moduleData.payload);
            }
        });
    }


    public Observable<ModuleData<O>> getResults() {
        // hide stops callers from casting back to the subject and pushing results themselves.
        return resultSubject.hide();
    }

    public void setDependenciesProvider(Callable<AppComponent> dependenciesProvider) {
        // Every stage, both retry rules and all logging read their component through this same
        // holder's call().
        this.dependenciesProvider.set(dependenciesProvider);
    }

    public void setResolvingStrategy(BiFunction<Integer, Throwable, Boolean> resolvingStrategy) {
        // Replaces the function behind the second retry rule, whose result decides whether a
        // failed chain is resubscribed.
        this.resolvingStrategy.set(resolvingStrategy);
    }
}
