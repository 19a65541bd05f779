package app.di.internal;

import javax.inject.Provider;

/**
 * Provider type implemented by {@link InstanceFactory}.
 */
public interface ScopedProvider<T> extends Provider<T> {}
