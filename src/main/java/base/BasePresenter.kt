package base

abstract class BasePresenter<V : MvpView> : Presenter<V> {

    private var view: V? = null

    protected val disposables: un.a_2 = un.a_2()

    /**
     * After this, getView returns null until attachView is called again.
     */
    override fun detachView() {
        this.disposables.d()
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
