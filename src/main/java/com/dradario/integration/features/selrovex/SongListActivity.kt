/*
 * Runs a song list screen with a navigation drawer, an optional promo, a tutorial and an ad
 * banner, acting as the view half of a presenter pair. User events are forwarded to the injected
 * presenter: song and promo taps, drawer items, scrolling, back presses, header name taps and
 * banner clicks. The presenter then calls the view methods here to fill the list, update the
 * drawer header, show errors or progress, or open other screens through the injected resolver. The
 * adapter's play column grows to fit the widest button text seen so far, measured off-screen. The
 * ad manager is built on the first banner request and only then follows the activity's resume,
 * pause and destroy.
 */
package com.dradario.integration.features.selrovex

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.design.R
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradario.android.advt.Banner
import com.dradario.android.advt.AdvtManager
import com.dradario.android.advt.AdvtType
import com.dradario.mopub.MopubBanner
import com.dradario.realdrum2free.BuildConfig
import com.dradario.realdrum2free.R.anim as AnimRes
import com.dradario.realdrum2free.R.drawable as DrawableRes
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.model.SongListItem
import com.dradario.integration.data.model.UserProfile
import com.dradario.integration.features.advertisment.BannerContainer
import com.dradario.integration.features.base.MvpActivity
import com.dradario.integration.features.base.MvpBase
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.choosemusician.tutorial.widgets.TutorialWidget
import com.dradario.integration.features.common.EndlessRecyclerView
import com.dradario.integration.features.common.NotScrollLinearLayoutManager
import com.dradario.integration.features.selrovex.adapter.PromoSong
import com.dradario.integration.features.selrovex.adapter.SongVo
import com.dradario.integration.features.selrovex.adapter.SongListAdapter
import com.dradario.integration.features.selrovex.adapter.contract.SongListAdapterContract
import com.dradario.integration.features.selrovex.adapter.contract.SongListPromoContract.SongListPromoListener
import com.dradario.integration.features.subscription.SubscriptionActivity
import com.dradario.integration.features.subscription.SubscriptionSource
import com.dradario.integration.util.ActivityUtils2
import com.dradario.integration.util.DensityUtils
import com.dradario.integration.util.DrawableUtils
import com.dradario.integration.util.DrawerClosedListener
import com.dradario.integration.util.loadImage
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_selrovex.*

class SongListActivity : MvpActivity<SongListContract.SongListContractView>(),
        SongListAdapterContract.SongListAdapterCallbacks,
        EndlessRecyclerView.EndlessScrollListener,
        NavigationView.OnNavigationItemSelectedListener,
        SongListPromoListener,
        SongListContract.SongListContractView {

    companion object

    // Receives every user event from this screen; the overridden view methods below are the calls
    // it makes back.
    @Inject
    lateinit var presenter: SongListContract.SongListPresenter

    // Opens the other screens (more apps, solo, game, login) on this activity's behalf.
    @Inject
    lateinit var resolver: GameModeResolver

    private lateinit var adapter: SongListAdapter
    // First header of the navigation drawer, holding the name, photo and background container that
    // showProfile and showVipHeader change.
    private lateinit var headerView: View
    // Stays null until the first showBanner call.
    private var advtManager: AdvtManager? = null

    override val basePresenter: MvpBase.MvpPresenter<SongListContract.SongListContractView>
        get() {

            // Hands the base class the same injected presenter, typed as the base presenter
            // contract.
            return presenter as MvpBase.MvpPresenter<SongListContract.SongListContractView>
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        ActivityUtils2.setupWindow(this)

        setContentView(LayoutRes.activity_selrovex)

        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))

        // The activity serves as both the adapter's callbacks and its promo listener, and a
        // tutorial widget is passed in for the tutorial row.
        adapter = SongListAdapter(this, this, TutorialWidget(this))
        // This layout manager is the one showTutorial can stop from scrolling.
        songList.layoutManager = NotScrollLinearLayoutManager(this)
        songList.adapter = adapter
        // Endless scrolling reports to this activity, and the presenter switches it on or off
        // through setEndlessScrollEnabled.
        songList.setEndlessScrollListener(this)

        // The per-screen component from the application is handed to the presenter.
        val component = (application as DradarioApplication).getSongListComponent(this)
        presenter.setComponent(component)

        songList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = songList.layoutManager as LinearLayoutManager
                // Only fully visible rows count, so either position can be
                // RecyclerView.NO_POSITION (-1) when no row is fully on screen; the presenter
                // receives that value as is.
                val firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                presenter.onVisibleItemsChanged(firstVisiblePosition, lastVisiblePosition)
            }

        })

        // Ties the drawer to the toolbar's home button; syncState then sets the icon to the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        headerView = navigationView.getHeaderView(0)
        // Tapping the name goes to the presenter until showProfile removes this listener.
        headerView.findViewById<TextView>(IdRes.tv_name)
                .setOnClickListener(NameClickHandler(this))
        navigationView.setNavigationItemSelectedListener(this)

        // Marks this screen's own entry as the selected drawer item.
        navigationView.setCheckedItem(IdRes.nav_selrovex)
    }

    override fun onResume() {
        super.onResume()
        // Safe calls make these lifecycle forwards no-ops until showBanner has created the
        // manager.
        advtManager?.resume(this)
    }

    override fun onPause() {
        super.onPause()
        advtManager?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        advtManager?.destroy()
    }

    // If the application is not a DradarioApplication or any step yields null, nothing is injected
    // and the lateinit fields stay unset.
    override fun initInjection() {
        (application as? DradarioApplication)?.getAppComponent()?.songListComponentBuilder()?.build()?.inject(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

        super.onWindowFocusChanged(hasFocus)
        // Lets ActivityUtils2 react to every focus change, on top of the window setup it did in
        // onCreate.
        ActivityUtils2.onWindowFocusChanged(this, hasFocus)
    }

    override fun onSongClick(song: SongVo, position: Int) {

        // Only the position reaches the presenter; the song object is not passed on.
        presenter.onSongClicked(position)
    }

    override fun onPromoClick(promo: PromoSong) {

        presenter.onPromoClicked(promo)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.itemId

        // Any other item, including this screen's own entry, only closes the drawer, and every
        // item is reported as handled.
        if (id == IdRes.nav_more_apps) {
            presenter.onMoreAppsClicked()
        } else if (id == IdRes.nav_upgrade_to_vip) {
            presenter.onUpgradeToVipClicked()
        } else if (id == IdRes.nav_solo) {
            presenter.onSoloClicked()
        }

        drawer.closeDrawer(Gravity.START)
        return true
    }


    override fun showSongs(items: Collection<SongListItem>) {

        // The play label is measured first so the column fits it before the items are added.
        val longestSong = getString(StringRes.song_list_item_play)
        ensureColumnWidth(longestSong)
        adapter.addItems(items)
    }

    override fun setEndlessScrollEnabled(enabled: Boolean) {

        songList.setEndlessScrollEnable(enabled)
    }

    override fun openSubscription(from: SubscriptionSource) {

        val application = application as DradarioApplication
        // Without a subscription manager the call does nothing: no screen opens and no transition
        // runs.
        if (application.getSubscriptionManager() != null) {
            SubscriptionActivity.open(
                    this,
                    from.transition
            )
            // Slides the new screen in from the right once it has been started.
            overridePendingTransition(
                    AnimRes.anim_show_right_to_left,
                    AnimRes.anim_hide_right_to_left
            )
        }
    }

    override fun notifySongChanged(index: Int) {

        adapter.notifyItemChanged(index)
    }

    override fun showProfile(loginProfile: UserProfile) {

        // The displayed name is the first and last name joined by a single space.
        headerView.findViewById<TextView>(IdRes.tv_name).text =
                loginProfile.firstName + " " + loginProfile.lastName

        // Once a profile is shown, the name no longer opens anything: clicks are disabled and the
        // listener set in onCreate is removed.
        headerView.findViewById<TextView>(IdRes.tv_name).isClickable = false
        headerView.findViewById<TextView>(IdRes.tv_name).setOnClickListener(null)


        headerView.findViewById<ImageView>(IdRes.iv_photo).loadImage(loginProfile.photoUrl,
                transform = true)
    }

    override fun onBackPressed() {
        // The presenter gets the first chance at each back press, and the default behavior runs
        // only when it returns false.
        if (!presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun isNavigationDrawerOpen(): Boolean {

        return drawer.isDrawerOpen(Gravity.START)
    }

    override fun closeDrawer() {

        drawer.closeDrawer(Gravity.START)
    }

    override fun openSongListSubscription() {
        openSubscription(SubscriptionSource.SONG_LIST)
    }

    override fun showVipHeader() {
        // Swaps the header container's background for the VIP drawable; nothing in this class sets
        // it back.
        ViewCompat.setBackground(
                headerView.findViewById<LinearLayout>(IdRes.ll_container),
                DrawableUtils.getDrawable(this, DrawableRes.ic_navigation_header_vip)
        )
    }

    override fun hideUpgradeToVip() {

        // Hides the upgrade entry, so onNavigationItemSelected can no longer receive it.
        navigationView.menu
                .findItem(IdRes.nav_upgrade_to_vip)
                .isVisible = false
    }

    override fun closeDrawerWithAction(onCloseAction: () -> Unit) {
        // Closes first and then listens: the action runs on the next drawer-closed event, and the
        // listener removes itself so the action runs at most once per call.
        drawer.closeDrawer(Gravity.START)
        drawer.addDrawerListener(object : DrawerClosedListener() {
            override fun onDrawerClosed(drawerView: View) {
                drawer.removeDrawerListener(this)
                onCloseAction.invoke()
            }
        })

    }

    override fun showTutorial(elementsInserted: Int) {

        // Scrolling is frozen only when the layout manager is the non-scrolling kind set in
        // onCreate; row 0 is then redrawn to show the tutorial.
        val lm = songList.layoutManager
        if (lm is NotScrollLinearLayoutManager) {
            lm.setScrollEnabled(false)
        }
        adapter.setTutorialVisible(true)
        adapter.notifyItemChanged(0)
    }

    override fun isTutorialShown(): Boolean {

        // Tutorial state is kept in the adapter, not in the activity.
        return adapter.isTutorialVisible()
    }

    override fun openMoreApps() {

        resolver.openMoreApps(this)
    }

    override fun openSolo() {

        resolver.openSolo(this)
    }

    override fun openGame(song: GameSongVo, musicians: List<MusicianVo>, lessonVo: Boolean) {

        resolver.openGame(this, song, musicians, lessonVo)
    }

    override fun openLogin() {

        resolver.openLogin(this)
    }

    // Each call builds and shows a new dialog, whose OK button just dismisses it.
    override fun showConnectionError() {
        AlertDialog.Builder(this)
                .setMessage(StringRes.check_connection)
                .setPositiveButton(android.R.string.ok, DismissClickListener)
                .show()
    }

    override fun showProgress(isShown: Boolean) {

        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        progress.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun showPromo(position: Int, promoSong: PromoSong) {

        // -1 means append at the end, and any other value is an insertion index for the adapter;
        // the column is then widened to fit the promo's button text too.
        if (position == -1) {
            adapter.addPromo(promoSong)
        } else {
            adapter.insertPromo(position, promoSong)
        }
        ensureColumnWidth(promoSong.buttonText)
    }

    override fun isScreenTallEnough(): Boolean {

        val metrics = resources.displayMetrics
        // Height in dp is pixels divided by density; for example 1920 px at density 3.0 gives 640
        // dp, above 200, so the result is true.
        val dpHeight = metrics.heightPixels / metrics.density
        return dpHeight > 200f
    }

    override fun showBanner() {

        // The banner setup runs once, and later calls go straight to showAdvt.
        if (advtManager == null) {

            // The container spans the full width at the coordinator's bottom edge and wraps the
            // banner's own view, and its clicks go to the presenter.
            val bannerContainer = BannerContainer(this)
            bannerContainer.setClickListener(BannerClickHandler(this))


            val banner = MopubBanner(this)
            banner.setPublisherId(getString(StringRes.mopub_banner_id))
            banner.setDefault(true)
            val p = CoordinatorLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            p.gravity = Gravity.BOTTOM
            coordinator.addView(bannerContainer, p)

            val view = banner.view
            bannerContainer.setBannerView(view)
            bannerContainer.setBackgroundVisible(true)
            bannerContainer.setCloseVisible(true)

            // The local manager is configured and starts loading before it is stored in the field.
            val advtManager = AdvtManager()
            advtManager.addAdvt(banner)
            advtManager.setLoggable(true)
            advtManager.loadAdvt(AdvtType.BANNER, null)

            if (BuildConfig.DEBUG) {
                banner.enableTesting()
            }

            // Keeps the list's bottom padding in step with the banner container's height.
            advtManager.setBannerSizeListener(BannerSizeHandler(this))

            this.advtManager = advtManager
        }

        // Runs on every call, the first one included.
        advtManager?.showAdvt(AdvtType.BANNER, this)
    }

    // Widens the adapter's play column so the given text fits in a colored button
    private fun ensureColumnWidth(longestSong: String) {
        val measuringText = AppCompatTextView(this)
        // Below API 23 the older overload taking a context is used, and the newer one otherwise;
        // both apply the design library's colored button text style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            measuringText.setTextAppearance(this, R.style.TextAppearance_AppCompat_Widget_Button_Colored)
        } else {
            measuringText.setTextAppearance(R.style.TextAppearance_AppCompat_Widget_Button_Colored)
        }
        measuringText.text = longestSong

        // Twelve dp of extra room is added on each side of the measured text.
        val extraOtherPadding = DensityUtils.dpToPx(this, 12f)

        // Measuring with 0 specs (UNSPECIFIED) gives the text's natural width; for example 12 dp
        // at density 2 is 24 px per side, so text measuring 100 px gives 148.
        measuringText.measure(0, 0)
        val finalWidth = 2f * extraOtherPadding + measuringText.measuredWidth


        // The width only ever grows: a current width of 120 becomes 148 and the whole list
        // rebinds, while a narrower result leaves it unchanged.
        if (adapter.playButtonWidth < finalWidth) {
            adapter.playButtonWidth = finalWidth.toInt()
            adapter.notifyDataSetChanged()
        }
    }

    // Holds the activity to reach its presenter and serves as the header name's click listener
    // until showProfile clears it.
    private class NameClickHandler(
            private val activity: SongListActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {

            activity.presenter.onNameClicked()
        }
    }

    // Forwards banner container clicks to the activity's presenter.
    private class BannerClickHandler(
            private val activity: SongListActivity
    ) : BannerContainer.BannerClickListener {

        override fun onBannerClick() {
            activity.presenter.onBannerClicked()
        }
    }

    private class BannerSizeHandler(
            private val activity: SongListActivity
    ) : Banner.OnSizeChangedListener {

        /**
         * Sets the list's bottom padding to the container height so rows can scroll clear of the
         * bottom-anchored banner, while the left, top and right padding stay as they were.
         */
        override fun <V : View> onSizeChanged(banner: Banner<V>, bannerHeight: Int, containerHeight: Int) {
            with(activity) {
                songList.setPadding(songList.paddingLeft, songList.paddingTop, songList.paddingRight, containerHeight)
            }
        }
    }

    // A single shared instance serves every connection error dialog.
    private object DismissClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {

            dialog.dismiss()
        }
    }
}
