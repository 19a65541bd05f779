/*
 * Base MVP fragment that ties a presenter to the fragment lifecycle: dependencies are injected in
 * onAttach, the presenter is attached in onActivityCreated and detached in onDestroyView. The
 * attached flag keeps attach and detach from running twice in a row.
 */
package base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import mediator.AdsMediatorContract
import lifecycle.LifecycleDelegateHost
import lifecycle.Resumable
import lifecycle.ScreenNavigator

abstract class BaseFragment<V : MvpView> : Fragment(), MvpView, Resumable {

    /**
     * The host activity must implement ScreenNavigator, LifecycleDelegateHost and
     * AdsMediatorContract, or each lazy cast throws ClassCastException on first use.
     */
    protected val navigator: ScreenNavigator by lazy { requireActivity() as ScreenNavigator }

    private val uiCallback: LifecycleDelegateHost by lazy { requireActivity() as LifecycleDelegateHost }

    protected val advtHolder: AdsMediatorContract by lazy { requireActivity() as AdsMediatorContract }

    private var attached = false

    protected abstract fun providePresenter(): Presenter<V>

    protected abstract fun injectDependencies()

    private fun attachPresenter() {
        if (!attached) {
            providePresenter().attachView(this)
            attached = true
        }
    }

    private fun detach() {
        if (attached) {
            providePresenter().detachView()
            attached = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        attachPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectDependencies()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detach()
    }
}
