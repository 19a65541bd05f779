package rx

import un.CompositeDisposable
import un.Disposable

/**
 * Allows `composite += disposable` as shorthand for adding it to the composite.
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
