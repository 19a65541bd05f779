package app.di.internal;

import dagger.Lazy;

/** A provider that returns a fixed instance. */
@SuppressWarnings("unchecked")
public final class InstanceFactory<T> implements ScopedProvider<T>, Lazy<T> {
  private final T instance;

  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  /** Provide a new {@link InstanceFactory} for {@code instance}. */
  public static <T> ScopedProvider<T> of(T instance) {
    // Rejects null with "instance cannot be null"; after that, get returns the same object on
    // every call.
    return new InstanceFactory<>(Preconditions.requireNonNullWithMessage(instance, "instance cannot be null"));
  }

  private static final InstanceFactory<Object> nullInstance = new InstanceFactory<>(null);

  @Override
  public T get() {
    return instance;
  }
}
