/*
 * Null checks built on Objects.requireNonNull, plus checkSet, which throws IllegalStateException
 * naming the type's canonical name when a required value was never set.
 */
package app.di.internal;

import java.util.Objects;

public final class Preconditions {
  /** Returns {@code reference}, throwing a NullPointerException if it is null. */
  public static <T> T requireNonNull(T reference) {
    return Objects.requireNonNull(reference);
  }

  public static <T> T requireNonNullWithMessage(T reference, String errorMessage) {
    return Objects.requireNonNull(reference, errorMessage);
  }

  public static <T> void checkSet(T value, Class<T> type) {
    if (value == null) {
      throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }
  }
}
