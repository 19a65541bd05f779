/*
 * Supplies the OkHttpClient that NetworkModule.createHttpClient builds from a ProgressContainer.
 * get() takes a ProgressContainer from progressProvider each time and passes it in, so the module
 * is asked again on every call. The factory itself keeps neither the container nor the client.
 */
package app.di2;

import com.dradario.integration.data.api.ProgressContainer;

import okhttp3.OkHttpClient;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class HttpClientFactory2 implements Provider<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<ProgressContainer> progressProvider;

    public HttpClientFactory2(NetworkModule module, Provider<ProgressContainer> progressProvider) {
        this.module = module;
        this.progressProvider = progressProvider;
    }

    public static HttpClientFactory2 create(NetworkModule module, Provider<ProgressContainer> progressProvider) {
        return new HttpClientFactory2(module, progressProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module, ProgressContainer progress) {
        return Preconditions.requireNonNull(module.createHttpClient(progress));
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, progressProvider.get());
    }
}
