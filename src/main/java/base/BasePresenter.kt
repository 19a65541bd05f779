/*
 * Holds the attached view and the presenter's subscriptions; detachView clears the subscriptions,
 * leaving the composite reusable, and drops the view.
 */
package base

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<V : MvpView> : Presenter<V> {

    @JvmField
    protected var view: V? = null

    protected val disposables: CompositeDisposable = CompositeDisposable()

    override fun detachView() {
        this.disposables.clear()
        setView(null)
    }

    override fun getView(): V? = view

    override fun attachView(mvpView: MvpView) {
        setView(mvpView as V)
    }

    override fun setView(view: V?) {
        this.view = view
    }

}
