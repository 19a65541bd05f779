package base

/**
 * A view a Presenter attaches to.
 */
interface MvpView
