/*
 * Acts as the presenter's view for a horizontally paged, cyclic carousel of app cards with a
 * position indicator. Construction wires the back button, a PagerSnapHelper and a
 * CyclicLayoutManager. showApps then installs the adapter, sizes the indicator and adds a scroll
 * listener that reports the centred app to the presenter once the list comes to rest. Lifecycle
 * calls attach the view to the presenter in onStart and detach it in onStop, and card taps are
 * forwarded as app indices.
 */
package app.cards

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dradario.moreapps.android.view.CycledViewIndicator
import com.dradario.moreapps.android.view.CyclicLayoutManager
import com.dradario.moreapps.model.entity.AppModel
import com.kingfisher.easyviewindicator.AnyViewIndicator
import app.moreapps2.MoreAppsPresenter
import app.moreapps2.MoreAppsView
import com.dradario.realdrum2free.R

abstract class CardsDisplayer(
    private val rootView: View,
    private val activity: Activity,
    private val presenter: MoreAppsPresenter,
    private val showBackButton: Boolean
) : MoreAppsView, moreapps.android.CardsDisplayer{

    /**
     * Runs during construction, so rootView must already contain the back button and the rvApps
     * list.
     */
    init {
        setupViews()
    }

    private fun updateIndicator(newPosition: Int, itemsCount: Int) {
        // the cyclic list repeats the apps, so wrap the position to an app index
        val newItemPosition = newPosition % itemsCount
        if (newPosition == -1) return
        val circleIndicator: CycledViewIndicator =
            rootView.findViewById(R.id.circleIndicator)
        // The presenter is told only when the centred app differs from the one the indicator
        // shows. For example, with 5 apps a centred position of 12 gives index 2, which is
        // reported unless the indicator is already at 2.
        if (circleIndicator.getCurrentPosition() != newItemPosition) {
            presenter.onAppShown(newItemPosition)
        }
    }

    private fun setupViews(){
        if (showBackButton) {
            val btnBack: ImageButton =
                rootView.findViewById(R.id.ivBackButton)
            btnBack.setOnClickListener { view: View? -> presenter.isReady() }
        } else {
            // Without a back button the view is hidden rather than removed.
            rootView.findViewById<View>(R.id.ivBackButton)
                .setVisibility(View.GONE)
        }
        // Snapping makes each fling stop on a single card, which keeps the middle visible item
        // meaningful for the indicator.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rootView.findViewById(R.id.rvApps))
        val recyclerApps: RecyclerView =
            rootView.findViewById(R.id.rvApps)
        recyclerApps.layoutManager = CyclicLayoutManager(rootView.context)
    }

    override fun openApp(index: Int){
        val recyclerApps: RecyclerView =
            rootView.findViewById(R.id.rvApps)
        recyclerApps.scrollToPosition(index)
        val circleIndicator: AnyViewIndicator =
            rootView.findViewById(R.id.circleIndicator)
        circleIndicator.setCurrentPosition(index)
    }

    override fun showApps(apps: List<AppModel>) {
        val requestManager: RequestManager = Glide.with(activity)
        val adapter = AppCardAdapter(apps, requestManager)
        val circleIndicator: CycledViewIndicator =
            rootView.findViewById(R.id.circleIndicator)
        // The indicator counts apps, not list positions, which matches the modulo used for clicks
        // and scrolling.
        circleIndicator.setItemCount(apps.size)

        val recyclerApps: RecyclerView =
            rootView.findViewById(R.id.rvApps)
        recyclerApps.adapter = adapter

        addScrollListener(recyclerApps, apps.size)

        // The listener is set after the adapter is attached; holders created before this call keep
        // no listener.
        adapter.setItemClickListener(object : AppCardAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                presenter.onAppClicked(position % apps.size)
            }
        })

    }

    private fun addScrollListener(recyclerApps: RecyclerView, itemsCount : Int){
        recyclerApps.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a settled list is examined, so the presenter is not notified on every frame
                // of a fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val layoutManager: CyclicLayoutManager =
                    recyclerView.layoutManager as CyclicLayoutManager
                val first: Int = layoutManager.findFirstVisibleItemPosition()
                val last: Int = layoutManager.findLastVisibleItemPosition()
                // Middle of the visible range: first 10 and last 12 give 11, and with one card
                // visible it is that card.
                val middle: Int = first + (last - first) / 2
                updateIndicator(middle, itemsCount)
            }
        })
    }

    override fun showCards(firstTimeCalled: Boolean) {
        if (firstTimeCalled) {
            // Attaching happens only on the first call, so repeated calls do not attach the
            // presenter twice.
            presenter.attachView(this)
        }
    }

    override fun showLoading() {
        Log.d("CardsDisplayer", "hideBanner")
    }

    override fun startPurchase(sku: String) {
        presenter.onBuyClicked(sku)
    }

    override fun showAppCard(index: Int){
        val circleIndicator: AnyViewIndicator =
            rootView.findViewById(R.id.circleIndicator)
        circleIndicator.setCurrentPosition(index)
    }

    override fun onStart() {
        presenter.onViewReady(this)
    }

    override fun onStop() {
        presenter.detachView()
    }

    override fun setTitle(title: String) {
        rootView.findViewById<TextView>(R.id.tvTitle).text = title
    }

}
