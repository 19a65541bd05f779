/*
 * Hosts the more-apps card screen in a fragment and relays its events. onCreate reads the feature
 * argument, and onViewCreated binds a retained MoreAppsViewModel and builds the card displayer
 * over its presenter. onStart, onStop and onResume then forward to that displayer. Sku taps pass
 * from the resolver through the view model's onSkuClicked to the current fragment, and then to a
 * ClickListener found on the activity or parent fragment. An empty card list reports closed, and
 * crossPromo must be set before the first view is created because the resolver is built from it.
 */
package moreapps.android

import analytics.Analyst
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.assets.ResourceManager
import app.moreapps.MoreAppsPresenter
import app.sound.SoundPlayer
import com.dradario.moreapps.model.entity.MoreAppsFeature
import lanvitec.CrossPromoListener
import app.cards.CardsDisplayer as CardsDisplayerImpl
import com.dradario.realdrum2free.R

open class MoreAppsFragment : Fragment() {

    open var feature: MoreAppsFeature? = null
    open var analyst: Analyst? = null
    open var promoConfig: ResourceManager? = null
    lateinit var crossPromo: CrossPromoListener
    private var clickListener: ClickListener? = null
    /**
     * This flag is saved in the bundle so that showCards gets true only on the very first resume,
     * not again after recreation.
     */
    private var alreadyResumed = false

    private lateinit var cardsDisplayer: CardsDisplayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_more_apps, container, false)
    }

    protected open fun setupViews() {}
    protected open fun onSkuClicked(sku: String) {
        clickListener?.onSkuSelected(sku)
    }

    private fun notifyListenerClosed() {
        clickListener?.onClosed()
    }

    private fun shouldShowBackButton(): Boolean {
        return feature?.showBackButton ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachClickListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (savedInstanceState != null) {
            alreadyResumed = savedInstanceState.getBoolean(BUNDLE_ALREADY_RESUMED)
        }
        val presentation = ViewModelProviders.of(this).get(MoreAppsViewModel::class.java)
        // This must run before the displayer is built. It also points a reused resolver at the
        // current activity and its sku taps at this fragment.
        bindViewModel(presentation, analyst)
        // showEmpty is overridden so that a list with no cards closes the screen through the
        // listener.
        cardsDisplayer = object : CardsDisplayerImpl(
            view,
            requireActivity(),
            presentation.cardsProvider!!,
            shouldShowBackButton()
        ) {
            override fun showEmpty() {
                notifyListenerClosed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readFeatureArgument()
    }

    override fun onResume() {
        super.onResume()
        // For example, the first resume passes true, and later resumes, including those after a
        // restored state, pass false.
        cardsDisplayer.showCards(!alreadyResumed)
        if (!alreadyResumed) {
            alreadyResumed = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_ALREADY_RESUMED, alreadyResumed)
    }

    override fun onStart() {
        super.onStart()
        cardsDisplayer.onStart()
    }

    override fun onStop() {
        super.onStop()
        cardsDisplayer.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }

    private fun readFeatureArgument() {
        // A missing argument keeps whatever feature was assigned earlier through the open
        // property.
        val feature = arguments?.getSerializable(ARGUMENT_FEATURE) as MoreAppsFeature?
        if (feature != null) {
            this.feature = feature
        }
    }

    private fun bindViewModel(viewModel: MoreAppsViewModel, analyst: Analyst?) {
        initViewModel(viewModel, analyst)
        viewModel.resolver?.setActivity(requireActivity())
        viewModel.onSkuClicked = ::onSkuClicked
    }

    // The view model outlives the view, so resolver and presenter are created only once
    private fun initViewModel(viewModel: MoreAppsViewModel, analyst: Analyst?) {
        if (viewModel.cardsProvider != null) {
            return
        }
        val activity = requireActivity()
        // Routes sku taps to the current fragment's onSkuClicked, so subclasses and the click
        // listener receive them.
        val resolver = object : AndroidMoreAppsResolver(activity, feature, crossPromo) {
            override fun checkSku(sku: String) {
                viewModel.onSkuClicked?.invoke(sku)
            }
        }
        // Without a promoConfig, a SoundPlayer built on the application serves as the presenter's
        // resource manager.
        val promo = this.promoConfig ?: SoundPlayer(activity.application)
        viewModel.resolver = resolver
        viewModel.cardsProvider = MoreAppsPresenter(resolver, promo, analyst)
    }

    private fun attachClickListener() {
        // The activity is checked before the parent fragment, and if neither implements
        // ClickListener, a listener set through setClickListener stays.
        clickListener = when {
            activity is ClickListener -> activity as ClickListener
            parentFragment is ClickListener -> parentFragment as ClickListener
            else -> clickListener
        }
    }

    /**
     * Receives the chosen sku, and through Closable, the close sent when no cards remain.
     */
    interface ClickListener : Closable {
        fun onSkuSelected(sku: String?)
    }

    interface Closable {
        fun onClosed()
    }

    companion object {
        private const val ARGUMENT_FEATURE = "ARGUMENT_FEATURE"
        private const val BUNDLE_ALREADY_RESUMED = "BUNDLE_ALREADY_RESUMED"
    }
}
