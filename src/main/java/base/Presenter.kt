/*
 * attachView accepts any MvpView, while getView and setView use the typed view V, which may be
 * null.
 */
package base

interface Presenter<V> {
    fun attachView(mvpView: MvpView)

    fun detachView()

    fun getView(): V?

    fun setView(view: V?)
}
