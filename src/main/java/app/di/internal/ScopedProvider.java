package app.di.internal;

/**
 * Provider type implemented by {@link InstanceFactory}.
 */
public interface ScopedProvider<T> extends to.a_2<T> {}
