package app.limits

/**
 * A readable and writable value, typically backed by storage.
 */
interface ValueHolder<ValueT> {
  var value: ValueT
}
