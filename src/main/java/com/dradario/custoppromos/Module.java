/*
 * Base class for one step of the config pipeline: turns ModuleData carrying an input payload into
 * ModuleData carrying an output, using the parsed config JSON and module-specific dependencies.
 * with adapts a module into a function from data to an rx stream that first maps the shared
 * provider to the module's dependencies and then runs call. call rejects input that carries an
 * error by throwing, and keeps the original response attached to the output.
 */
package com.dradario.custoppromos;

import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.di.ModuleDependencies;
import com.dradario.custoppromos.logger.Logger;

import org.json.JSONObject;

import rx.b.f;
import rx.b.g;
import rx.b.h;
import rx.c.e.i;
import rx.d_2;
import rx.f.a_2;

public abstract class Module<I, O, D extends ModuleDependencies> implements h<D, ModuleData<I>, ModuleData<O>> {

    private static final String TAG = "Module";

    @Override
    public ModuleData<O> call(D dependencies, ModuleData<I> input) {
        Logger logger = dependencies.getUpper().getLogger();
        if (input.hasError()) {
            logger.v(TAG, "input contains error : " + input.getError());
            // Throwing stops processing of errored input; wrapping keeps the original error as the
            // cause.
            throw new RuntimeException(input.getError());
        } else {
            logger.v(TAG, "call method input : " + input);
        }
        O result = process(input.getJSON(), dependencies, (I) input.payload);
        // The output shares the input's ConfigResponse, so source and headers travel through every
        // module.
        ModuleData<O> ret = new ModuleData<>(result, ((ModuleData<I>) input).getResponse());
        return ret;
    }

    public g<ModuleData<I>, d_2<ModuleData<O>>> with(final f<DependenciesProvider> dependencies) {
        return new g<ModuleData<I>, d_2<ModuleData<O>>>() {
            @Override
            public d_2<ModuleData<O>> call(final ModuleData<I> data) {
                // The chain first turns the provider supplier into module dependencies, then runs
                // call with them and the captured data; the schedulers given to a are used as
                // given.
                return i.a(mapDependencies(dependencies))
                        .a(rx.a.b.a_2.a())
                        .c(new g<f<D>, D>() {
                            @Override
                            public D call(f<D> depends) {
                                return depends.call();
                            }
                        })
                        .a(a_2.c())
                        .c(new g<D, ModuleData<O>>() {
                            @Override
                            public ModuleData<O> call(D deps) {
                                return Module.this.call(deps, data);
                            }
                        });
            }
        };
    }

    /**
     * Subclasses turn the shared provider supplier into one for their own dependency type D.
     */
    protected abstract f<D> mapDependencies(f<DependenciesProvider> dependencies);

    /**
     * Receives the config JSON, the resolved dependencies and the input payload; the return value
     * becomes the output payload.
     */
    protected abstract O process(JSONObject response, D dependencies, I arg);

}
