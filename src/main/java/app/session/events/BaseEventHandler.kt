/*
 * Covariant form of TypedEventHandler; @UnsafeVariance lets T still appear as handle's parameter.
 */
package app.session.events

abstract class BaseEventHandler<out T> :
    TypedEventHandler<@UnsafeVariance T>() {
    companion object
}
