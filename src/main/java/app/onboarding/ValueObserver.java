/*
 * Generic Presenter contract over V that adds no members.
 */
package app.onboarding;

import base.Presenter;

public interface ValueObserver<V> extends Presenter<V> {
}
