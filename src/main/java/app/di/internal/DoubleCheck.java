package app.di.internal;

import dagger.Lazy;
import javax.inject.Provider;

/** A provider that memoizes the result of another provider using double-checked locking. Since
 * this class also implements the lazy interface, it can be used to wrap an existing provider
 * instance to memoize it. The {@link #provider} field is set to {@code null} after the memoized
 * value has been set in {@link #value}. */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {

  // Marker for a value that has not been memoized yet.
  private static final Object UNINITIALIZED = new Object();

  // Set to {@code null} once the value has been memoized.
  private volatile Provider<T> provider;

  /**
   * UNINITIALIZED, not null, marks the empty state, so a provider that returns null is memoized
   * like any other value.
   */
  private volatile Object value = UNINITIALIZED;

  private DoubleCheck(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * Returns the delegate itself if it is already lazy, otherwise wraps it in a {@code DoubleCheck}.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Lazy<T> asLazy(P delegate) {
    // Delegates that are already lazy, including DoubleCheck and InstanceFactory, are returned as
    // they are instead of being wrapped again.
    if (delegate instanceof Lazy) {
      return (Lazy<T>) delegate;
    }
    return new DoubleCheck<>(Preconditions.requireNonNull(delegate));
  }

  /** Wraps the provider of results in a {@code DoubleCheck}, unless it already is one. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
    Preconditions.requireNonNull(delegate);
    // Only a DoubleCheck is exempt. An InstanceFactory still gets wrapped here.
    if (delegate instanceof DoubleCheck) {
      return delegate;
    }
    return new DoubleCheck<>(delegate);
  }

  /**
   * Checks that the current memoized instance stored is identical to the newly provided instance
   * and continues to stay consistent upon re-entrant calls to {@code get()}.
   */
  public static Object checkReentrance(Object currentMemoizedValue, Object newInstance) {
    boolean isReentrant = currentMemoizedValue != UNINITIALIZED;

    // Compared by identity: a re-entrant call that stored the very same object passes.
    if (isReentrant && (currentMemoizedValue != newInstance)) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + currentMemoizedValue
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }

    return newInstance;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
  @Override
  public T get() {
    // Fast path: once the value is set this is a single volatile read and takes no lock.
    Object local = value;
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = value;
        // If provider.get throws, value stays UNINITIALIZED and provider is kept, so the next get
        // tries again.
        if (local == UNINITIALIZED) {
          // re-check the field
          local = provider.get();

          // Fails if a re-entrant call already stored a different instance.
          value = checkReentrance(value, local);

          // The provider is not needed any more.
          provider = null;
        }
      }
    }
    return (T) local;
  }
}
