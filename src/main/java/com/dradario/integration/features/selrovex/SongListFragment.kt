/*
 * Shows a song list with a navigation drawer, a toolbar menu and a bottom banner ad. User actions
 * go to an injected presenter, and the presenter drives the screen back through the
 * ChooseMusicianView callbacks. injectDependencies fills the injected fields first. onViewCreated
 * then registers for consent changes, builds the list and adapter, hands the presenter an
 * unlocker, and wires up scroll tracking, the toolbar and the drawer. The callbacks share three
 * pieces of state: the adapter from setupSongList, the drawer header from setupDrawer, and the
 * bannerRemoved flag, which settles how much bottom padding the list keeps for the banner.
 */
package com.dradario.integration.features.selrovex

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.applovin.sdk.AppLovinSdk
import callbacks.Callback2 as IGameSplashResolver
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.advertisment.BannerContainer
import com.dradario.integration.features.choosemusician.ChooseMusicianActivity
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import com.dradario.integration.features.choosemusician.tutorial.TutorialActivity
import com.dradario.integration.features.common.EndlessRecyclerView
import com.dradario.integration.features.common.NotScrollLinearLayoutManager
import com.dradario.integration.features.faq.FaqActivity
import com.google.android.material.navigation.NavigationView
import base.BaseFragment
import base.Presenter
import com.dradario.realdrum2free.R.anim as AnimResources
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.menu as MenuRes
import com.dradario.realdrum2free.R.string as StringRes
import app.storage.EmptyDrawerListener
import app.storage.dpToPx
import app.storage.getDrawableCompat
import app.storage.startActivityWithTransition
import app.share.ShareDialog
import app.share.SharePagerAdapter
import app.share.ShareTarget
import app.email.EmailSender
import app.email.EmailParams
import app.email.UserParams
import app.email.Web2WebParams
import ui.effects.BannerDrawerToggle
import app.purchase2.ViewModelFactory
import app.ui.list.PlayPromoViewHolder
import app.ui.list.PromoViewHolder
import app.ui.list.SongViewHolder
import app.menu.SongListPresenter as ItemsHelper
import ads2.AdType
import ads2.BannerAd
import consent.ConsentManager
import consent2.ConsentListener
import invite.InviteDialog
import instruments.SongListItem
import lifecycle.Screen2
import lifecycle.ScreenNavigator
import musician.model.PromoItem
import musician.model.SongItem
import musician.model.SongListAdapter
import promo.dialog.LimitedOfferDialog
import selrovex.view.ChooseMusicianView
import selrovex.view.SongListPresenter
import tutorial.overlay.TutorialOverlay
import javax.inject.Inject

/**
 * Passes itself as the listener for row clicks, promo clicks, endless scrolling and drawer items,
 * so all of these end up in the presenter.
 */
class SongListFragment : BaseFragment<ChooseMusicianView>(), ChooseMusicianView,
    EndlessRecyclerView.EndlessScrollListener, SongViewHolder.SongListener,
    PromoViewHolder.PromoClickListener, PlayPromoViewHolder.PlayPromoListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * These are filled by injectDependencies and must be set before onViewCreated, which uses
     * presenter and consentManager right away.
     */
    @Inject internal lateinit var presenter: SongListPresenter
    @Inject internal lateinit var resolver: ViewModelFactory
    @Inject internal lateinit var itemsHelper: ItemsHelper
    @Inject internal lateinit var consentManager: ConsentManager

    /**
     * The host activity is cast on first use in showContent or hideContent, and the cast throws if
     * the activity doesn't implement the callback; NONE mode adds no locking, so reads should stay
     * on one thread.
     */
    private val activityResolver by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity() as IGameSplashResolver
    }

    /**
     * Assigned in setupSongList; every callback that touches it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SongListAdapter

    /**
     * The drawer's first header view, set by setupDrawer and needed by showDrawerHeaderBackground.
     */
    private lateinit var headerView: View

    /**
     * showList dismisses this if it is set; when it is null, showList does nothing.
     */
    private var dialog: LimitedOfferDialog? = null

    /** Set once hideHeader has taken the banner away; the list then keeps no room for it. */
    private var bannerRemoved = false

    /**
     * Shows the share chooser and passes the chosen target's package name to onResult, or null if
     * the user cancels; setOnResult calls it after the invite is accepted.
     */
    private fun launchSignIn(onResult: (String?) -> Unit) {
        val shareDialog = ShareDialog()
        shareDialog.showShareDialog(requireActivity(), object : SharePagerAdapter.ShareListener {
            override fun onItemSelected(item: ShareTarget) {
                onResult(item.packageName)
            }

            override fun onCancel() {
                onResult(null)
            }
        })
    }

    /**
     * Only a consent reset has an effect, and it calls presenter.hideEmpty; the listener is added
     * in onViewCreated and removed in onDestroyView, so it lives only as long as the view.
     */
    private val consentListener = object : ConsentListener {
        override fun onReset() {
            presenter.hideEmpty()
        }

        override fun onAdvertisingChanged(enabled: Boolean) {}

        override fun onCompletionChanged(enabled: Boolean) {}

        override fun onAnalyticsChanged(enabled: Boolean) {}
    }

    /**
     * Reserves the minimum banner height as bottom padding before the ad loads, so the last rows
     * start out clear of the banner. The size listener then applies the real height and ignores
     * zero heights. Tapping the banner's close button calls presenter.showLoading.
     */
    private fun setupBanner() {
        advtHolder.bannerContainer.setClickListener(object : BannerContainer.CloseClickListener {
            override fun onCloseClick() {
                presenter.showLoading()
            }

        })
        setBannerPadding(BannerContainer.getMinHeight(requireContext()))
        advtHolder.loadAd("selrovex")
        advtHolder.setPageListener(object : BannerAd.SizeChangeListener {
            override fun <V : View> onSizeChanged(banner: BannerAd<V>, width: Int, height: Int) {
                if (height > 0) setBannerPadding(height)
            }
        })
    }

    /**
     * Makes the adapter's button column wide enough for text. It measures a button-styled text
     * view unconstrained, adds 12dp on each side and grows adapter.lastPosition, then redraws
     * every row; it never shrinks. Example: a 180px label at density 2 gives 180 + 24·2 = 228, so
     * a lastPosition of 200 becomes 228.
     */
    private fun ensureColumnWidth(text: String) {
        val messageView = AppCompatTextView(requireContext())
        // The one-argument setTextAppearance needs API 23, but the test is strictly greater than
        // M, so API 23 itself also takes the deprecated two-argument path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            messageView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Colored)
        } else {
            @Suppress("DEPRECATION") messageView.setTextAppearance(requireContext(), android.R.style.TextAppearance_Material_Widget_Button_Colored)
        }
        messageView.text = text
        val horizontal = requireActivity().dpToPx(12F)
        messageView.measure(0, 0)
        val width = messageView.measuredWidth + horizontal * 2
        if (adapter.lastPosition < width) {
            adapter.lastPosition = width.toInt()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu; without a view this returns
     * before anything is set up.
     */
    private fun setupToolbar() {
        val toolbar = view?.findViewById<Toolbar>(IdRes.toolbar) ?: return
        toolbar.title = getString(StringRes.song_book)
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
        view?.findViewById<LottieAnimationView>(IdRes.lottie_discount_offer)?.setOnClickListener {
            navigator.nextScreen(Screen2.DISCOUNT_OFFER)
        }
    }

    /**
     * Needs the drawer, the navigation view and the toolbar, and returns without doing anything if
     * any is missing. syncState makes the toggle icon match the drawer's current state.
     */
    private fun setupDrawer() {
        val drawerLayout = view?.findViewById<DrawerLayout>(IdRes.drawer) ?: return
        val navigationView = view?.findViewById<NavigationView>(IdRes.navigationView) ?: return
        val toolbar = view?.findViewById<Toolbar>(IdRes.toolbar) ?: return
        val drawerToggle = BannerDrawerToggle(
            requireActivity(),
            drawerLayout,
            toolbar,
            StringRes.navigation_drawer_open,
            StringRes.navigation_drawer_close,
            advtHolder,
            "selrovex"
        )
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        headerView = navigationView.getHeaderView(0)
        navigationView.setNavigationItemSelectedListener(this)
        navigationView.setCheckedItem(IdRes.nav_selrovex)
    }

    /**
     * The adapter is created and registered with itemsHelper before the view lookup, so it exists
     * even if the list view is missing.
     */
    private fun setupSongList() {
        val tutorial = TutorialOverlay(requireActivity())
        adapter = SongListAdapter(this, this, this, tutorial)
        itemsHelper.setAdapter(adapter)
        val recyclerView = view?.findViewById<EndlessRecyclerView>(IdRes.songList) ?: return
        // setChecked relies on this manager type to turn scrolling on and off.
        recyclerView.layoutManager =
            NotScrollLinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.setEndlessScrollListener(this)
    }

    /**
     * Reports the first and last visible positions to the presenter on every scroll event; the
     * cast throws if the layout manager isn't a LinearLayoutManager.
     */
    private fun setupScrollListener() {
        val recyclerView = view?.findViewById<EndlessRecyclerView>(IdRes.songList) ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                presenter.scrollTo(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
        })
    }

    /**
     * Gives the presenter the application's unlocker for this activity.
     */
    private fun attachPresenter2() {
        val application = requireActivity().application as DradarioApplication
        presenter.showDetails(application.getUnlocker2(requireActivity()))
    }

    /**
     * Changes only the bottom padding and keeps the other three sides; without a view it does
     * nothing.
     */
    private fun setBannerPadding(padding: Int) {
        val recyclerView = view?.findViewById<EndlessRecyclerView>(IdRes.songList) ?: return
        recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, padding)
    }

    /**
     * The only caller of setupBanner, so the banner is loaded only once the presenter calls this.
     */
    override fun showSkeleton() {
        setupBanner()
        advtHolder.trackEvent(AdType.BANNER, "selrovex")
    }

    /**
     * Converts the screen height to dp and requires more than 200, e.g. 1920px at density 3 is
     * 640dp and returns true, while 300px at density 2 is 150dp and returns false.
     */
    override fun isReady(): Boolean {
        val metrics = resources.displayMetrics
        val dpHeight = metrics.heightPixels / metrics.density
        return dpHeight > 200
    }

    /**
     * EmailSender builds the message, and the callback opens it with ACTION_SENDTO on a mailto:
     * URI, which limits the choice to email apps.
     */
    override fun setName(email: String, proUser: Boolean) {
        EmailSender(requireActivity()).send(
            EmailParams(email),
            UserParams(proUser), Web2WebParams()
        ) { mail ->
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(mail.address))
                .putExtra(Intent.EXTRA_SUBJECT, mail.subject)
                .putExtra(Intent.EXTRA_TEXT, mail.body))
        }
    }

    override fun setEnabled(enabled: Boolean) {
        view?.findViewById<View>(IdRes.lottie_discount_offer)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Shows the connection message with a single OK button that only dismisses it.
     */
    override fun hideDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(StringRes.check_connection)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * A positive answer cancels the invite and moves on to the share chooser, whose result reaches
     * onResult; a negative answer cancels it and reports null.
     */
    override fun setOnResult(onResult: (String?) -> Unit) {
        val dialog = InviteDialog()
        dialog.show(requireActivity())
        dialog.setListener(object : InviteDialog.Listener {
            override fun onPositiveClicked(dialog: DialogInterface) {
                dialog.cancel()
                launchSignIn(onResult)
            }

            override fun onNegativeClicked(dialog: DialogInterface) {
                dialog.cancel()
                onResult(null)
            }
        })
    }

    /**
     * Opens the tutorial with a right-to-left slide transition.
     */
    override fun showHeader() {
        requireActivity().startActivityWithTransition(
            TutorialActivity::class.java,
            AnimResources.anim_show_right_to_left, AnimResources.anim_hide_right_to_left
        )
    }

    /**
     * Uses headerView, so setupDrawer must have run first.
     */
    override fun showDrawerHeaderBackground() {
        val container = headerView.findViewById<View>(IdRes.ll_container)
        ViewCompat.setBackground(container, requireActivity().getDrawableCompat(DrawableIds.ic_drawer_header))
    }

    /**
     * Builds the view injector from the application component and fills this fragment's injected
     * fields.
     */
    override fun injectDependencies() {
        val application: DradarioApplication =
            requireActivity().application as DradarioApplication
        application.integrationAppComponent.viewInjectorBuilder()
            .build()
            .injectSongListFragment(this)
    }

    /**
     * After toggling endless scrolling, it keeps the bottom padding at least the minimum banner
     * height unless hideHeader has removed the banner. Example: padding 0 with a 50px minimum
     * becomes 50, while 90px from a loaded ad stays 90.
     */
    override fun setScrollEnabled(enabled: Boolean) {
        view?.findViewById<EndlessRecyclerView>(IdRes.songList)?.setEndlessScrollEnable(enabled)
        // Raises the bottom padding to at least the minimum banner height until the banner is
        // removed, keeping any larger height set by a loaded ad.
        if (!bannerRemoved) {
            val current = view?.findViewById<EndlessRecyclerView>(IdRes.songList)?.paddingBottom ?: 0
            setBannerPadding(maxOf(current, BannerContainer.getMinHeight(requireContext())))
        }
    }

    /**
     * Forwards the flag to the application config's setEnabled.
     */
    override fun setLoading(loading: Boolean) {
        val application =
            requireActivity().application as DradarioApplication
        application.getConfig2().setEnabled(loading)
    }

    /**
     * Acts only while the banner is attached: it removes the banner from the coordinator, drops
     * the padding to 0 and sets bannerRemoved, so setScrollEnabled no longer restores it.
     */
    override fun hideHeader() {
        val banner = advtHolder.bannerContainer
        if (banner.parent != null) {
            view?.findViewById<CoordinatorLayout>(IdRes.coordinator)?.removeView(banner)
            setBannerPadding(0)
            bannerRemoved = true
        }
    }

    /**
     * Hides the banner, locks list scrolling through setChecked(false), turns on the spotlight
     * that isSelected reports, and redraws only the row at index.
     */
    override fun setIndex(index: Int) {
        advtHolder.hideBanner()
        setChecked(false)
        adapter.spotlightEnabled = true
        adapter.notifyItemChanged(index)
    }

    override fun openChooseMusician() {
        requireActivity().startActivityWithTransition(
            ChooseMusicianActivity::class.java,
            AnimResources.anim_show_right_to_left, AnimResources.anim_hide_right_to_left
        )
    }

    /**
     * Passes the song, its musicians and the flag to the game screen.
     */
    override fun showSong(song: GameSongVo, musicians: List<MusicianVo>, value: Boolean) {
        navigator.nextScreen(
            Screen2.GAME,
            ScreenNavigator.GameParams(song, musicians, value)
        )
    }

    /**
     * Ids not listed here only close the drawer; returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            IdRes.nav_more_apps -> presenter.showProgress()
            IdRes.nav_upgrade_to_vip -> presenter.hideProgress()
            IdRes.nav_solo -> presenter.showEmpty()
        }
        view?.findViewById<DrawerLayout>(IdRes.drawer)?.closeDrawer(
            GravityCompat.START
        )
        return true
    }

    /**
     * The menu is chosen by consent state each time the options menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
            if (consentManager.isConsentGiven()) MenuRes.menu_selrovex_support else MenuRes.menu_support,
            menu
        )
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Stops consent callbacks reaching the presenter and drops every scroll listener on the list,
     * including the one from setupScrollListener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        consentManager.removeListener(consentListener)
        view?.findViewById<EndlessRecyclerView>(IdRes.songList)?.clearOnScrollListeners()
    }

    /**
     * Returns true for every id, unknown ones included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.item_faq -> presenter.showFaq()
            IdRes.item_contact -> presenter.hideEmpty()
            IdRes.item_privacy_settings -> presenter.showTitle(getString(StringRes.drum_app_name))
            IdRes.item_app_lovin_debug -> AppLovinSdk.getInstance(context).showMediationDebugger()
        }
        return true
    }

    /**
     * The list is set up before attachPresenter2, so any presenter callback that touches the
     * adapter finds it assigned; setupDrawer comes last and sets headerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        consentManager.addConsentListener(consentListener, true)
        setupSongList()
        attachPresenter2()
        setupScrollListener()
        setupToolbar()
        setupDrawer()
    }

    /**
     * Toggles scrolling through the layout manager; with a different manager type nothing happens.
     */
    override fun setChecked(checked: Boolean) {
        (view?.findViewById<EndlessRecyclerView>(IdRes.songList)
                ?.layoutManager as? NotScrollLinearLayoutManager)
            ?.setScrollEnabled(checked)
    }

    /**
     * An index of -1 appends the promo, and any other index inserts it there; afterwards the
     * column is widened to fit its action title.
     */
    override fun showMusicianAt(index: Int, promoSong: PromoItem) {
        if (index == -1) {
            adapter.addItem(promoSong)
        } else {
            adapter.insertItem(index, promoSong)
        }
        ensureColumnWidth(promoSong.actionTitle)
    }

    /**
     * Both labels are measured before the items are replaced, so the column fits whichever label
     * is wider.
     */
    override fun showSongs(items: Collection<SongListItem>, value: Boolean) {
        ensureColumnWidth(getString(StringRes.song_list_item_play))
        ensureColumnWidth(getString(StringRes.invite_unlock_btn_invite))
        adapter.replaceItems(items)
    }

    /**
     * Hides the upgrade entry in the drawer menu.
     */
    override fun hideEmptyState() {
        view?.findViewById<NavigationView>(IdRes.navigationView)
            ?.menu?.findItem(IdRes.nav_upgrade_to_vip)?.setVisible(false)
    }

    /**
     * Closes the drawer and adds a one-shot listener that removes itself on close before running
     * onCloseAction.
     */
    override fun setOnDismiss(onCloseAction: () -> Unit) {
        view?.findViewById<DrawerLayout>(IdRes.drawer)
            ?.closeDrawer(GravityCompat.START)
        view?.findViewById<DrawerLayout>(IdRes.drawer)
            ?.addDrawerListener(object : EmptyDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                    val drawer = view?.findViewById<DrawerLayout>(IdRes.drawer)
                    drawer?.removeDrawerListener(this)
                    onCloseAction()
                }
            })
    }

    override fun onPlayClicked(promo: PromoItem) {
        presenter.showMusician(promo)
    }

    override fun onLoadMore() {

    }

    /**
     * A fixed count of 5.
     */
    override fun getSpanCount(): Int {
        return 5
    }

    /**
     * Moves to the solo screen.
     */
    override fun showDialog() {
        navigator.nextScreen(Screen2.SOLO)
    }

    override fun providePresenter(): Presenter<ChooseMusicianView> {
        return presenter
    }

    /**
     * Opens the FAQ screen with the given url.
     */
    override fun showError(url: String) {
        FaqActivity.start(requireContext(), url)
    }

    /**
     * Shows the resolver's screen over the activity.
     */
    override fun clearSelection() {
        resolver.show(requireActivity())
    }

    override fun showList() {
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * Shows or hides the progress bar, using GONE so it takes no space.
     */
    override fun setVisible(visible: Boolean) {
        view?.findViewById<ProgressBar>(IdRes.progress)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reports success to the host activity through its callback.
     */
    override fun showContent() {
        activityResolver.onSuccess()
    }

    /**
     * Reports failure to the host activity through its callback.
     */
    override fun hideContent() {
        activityResolver.onFailure()
    }

    /**
     * Only the position reaches the presenter; the SongItem itself is not used.
     */
    override fun onSongClicked(song: SongItem, position: Int) {
        presenter.onSongSelected(position)
    }

    /**
     * Moves to the more-apps screen.
     */
    override fun dismiss() {
        navigator.nextScreen(Screen2.MOREAPPS)
    }

    /**
     * Forwards the promo's url and package name to the presenter.
     */
    override fun onPromoClicked(url: String, packageName: String) {
        presenter.showMessage(url, packageName)
    }

    /**
     * Redraws just the row at position.
     */
    override fun setCount(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * Reports the spotlight flag that setIndex turns on.
     */
    override fun isSelected(): Boolean {
        return adapter.spotlightEnabled
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_selrovex, container, false)
    }

    /**
     * Forwards to presenter.onBackPressed.
     */
    override fun resume() {
        presenter.onBackPressed()
    }

    /**
     * Closes the drawer from the start edge.
     */
    override fun showEmptyState() {
        view?.findViewById<DrawerLayout>(IdRes.drawer)
            ?.closeDrawer(GravityCompat.START)
    }

    /**
     * Sets the flag without notifying the adapter, so rows change only when they are next bound.
     */
    override fun setActive(active: Boolean) {
        adapter.compact = active
    }

    /**
     * Returns false when there is no view.
     */
    override fun isDrawerOpen(): Boolean {
        return view?.findViewById<DrawerLayout>(IdRes.drawer)
            ?.isDrawerOpen(GravityCompat.START) ?: false
    }

    companion object
}
