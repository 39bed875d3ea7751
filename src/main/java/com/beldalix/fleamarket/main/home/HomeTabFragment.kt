/*
 * Builds and runs the home tab of the main screen. createView inflates the layout, and only when
 * both the host activity and the shared main model exist does it wire insets, the tab strip, the
 * feed pager, the snapshot view, pull-to-refresh, the post button and the login hint to LiveData
 * on HomeModel. The strip and the pager are joined through TabLayoutMediator. selectedTab decides
 * which strip tab is selected and whether refresh is allowed. onResume, onPause and
 * onHiddenChanged keep HomeModel.attachedAt as a visibility timestamp, -1 while unseen, and once
 * app boot has completed they ask the main popup, a fresh HomePopupController and the inline popup
 * whether to show.
 */
package com.beldalix.fleamarket.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.activeExposureContainer
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.boost.whenAppBootCompleted
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.core.base.observeState
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.cancelNeedObserveOpt
import com.beldalix.core.util.observeWithCancel
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.HomePopupController
import com.beldalix.fleamarket.main.MainTabBaseFragment
import com.beldalix.fleamarket.main.MainTabNavBarStatus

class HomeTabFragment : MainTabBaseFragment() {

    override val pageUTParams: StatusCodes by lazy {
        PageSpmInfo("PageGF_Home", "29463968", null)
    }

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
     * changes with the fragment and is not shared with other tabs.
     */
    override val unitModel: HomeModel by lazy {
        ViewModelProvider(this)[HomeModel::class.java]
    }

    /**
     * Set from the inflated layout in createView. Every use goes through ?., so a layout without
     * the popup view just skips the popup checks.
     */
    var popup: MiniPopup? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // -1 marks the tab as off screen; onPause writes the same value, and a current
            // timestamp is written whenever the tab becomes visible again.
            unitModel.attachedAt = -1L
        } else {
            unitModel.attachedAt = System.currentTimeMillis()
            mainActivity?.run {
                this@HomeTabFragment.unitModel.updateLoggedOut(this)
                // If boot is already complete, the popup checks run at once; otherwise
                // whenAppBootCompleted defers them within the fragment's lifecycleScope.
                if (moduleCenter.appState.appBootCompleted.isCompleted) {
                    mainPopup.checkIfNeedShow()
                    createTabPresenter()?.checkIfNeedShow()
                    popup?.checkIfNeedShow()
                } else {
                    whenAppBootCompleted(this@HomeTabFragment.lifecycleScope) {
                        mainPopup.checkIfNeedShow()
                        createTabPresenter()?.checkIfNeedShow()
                        popup?.checkIfNeedShow()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unitModel.attachedAt = -1L
    }

    override fun onResume() {
        super.onResume()
        unitModel.attachedAt = System.currentTimeMillis()
        mainActivity?.run {
            this@HomeTabFragment.unitModel.updateLoggedOut(this)
            if (moduleCenter.appState.appBootCompleted.isCompleted) {
                // onResume also fires while this tab is hidden behind another main tab, so popups
                // are skipped then. The deferred branch checks again because the tab may be hidden
                // by the time boot completes.
                if (isHidden) return
                mainPopup.checkIfNeedShow()
                createTabPresenter()?.checkIfNeedShow()
                popup?.checkIfNeedShow()
            } else {
                whenAppBootCompleted(this@HomeTabFragment.lifecycleScope) {
                    if (isHidden) return@whenAppBootCompleted
                    mainPopup.checkIfNeedShow()
                    createTabPresenter()?.checkIfNeedShow()
                    popup?.checkIfNeedShow()
                }
            }
        }
    }

    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.home_tab_layout, group, false)
        popup = view.findViewById(R.id.home_popup_view)
        popup?.model = unitModel

        // Local copies of the lazy and nullable properties give the listeners and observers below
        // a stable reference, and let Kotlin smart-cast mainModel to non-null.
        val unitModel = unitModel
        val context = mainActivity
        if (context != null) {
            val mainModel = mainModel
            if (mainModel != null) {
                mainModel.windowInsets.observe(viewLifecycleOwner) { consumeData ->
                    consumeData ?: return@observe
                    val defHeight = resources.getDimension(R.dimen.px_60).toInt()
                    // The side and top insets become padding, but the bottom always uses the fixed
                    // px_60 dimension rather than the inset's bottom value.
                    view.setPadding(consumeData.left, consumeData.top, consumeData.right, defHeight)
                }
                visibleState.observe(viewLifecycleOwner) {
                    // Only a true emission forces the navigation bar visible without animation;
                    // false or null leaves it as it is.
                    if (it == true) {
                        mainModel.navBarStatus.setValue(MainTabNavBarStatus.VisibleNoAnim)
                    }
                }

                val rightBtn = view.findViewById<View>(R.id.home_right_button)
                rightBtn.setOnClickListener(HomeClickListener(rightBtn, unitModel, context, 1))
                val searchView = view.findViewById<View>(R.id.id_tab_home_search)
                searchView.setOnClickListener(HomeTabClickListener(unitModel, context, 0))

                val feedback = view.findViewById<View>(R.id.feedback_button)
                fun setupPostButton() {
                    feedback.setOnClickListener {
                        feedback.trackClick("homeNormalPostClick", null)
                        unitModel.runOnUI { context.open2("beldalix://publishGuide") }
                    }
                    val env = appEnv(context)
                    // Shown only when the app version code is above 1311 and the channel is HK or CN.
                    // Anything else hides the button.
                    feedback.visibility = if (env.appVersionCode > 1311L &&
                        (env.countryCode == "HK" || env.countryCode == "CN")) View.VISIBLE
                    else View.GONE
                }
                // Re-runs setupPostButton when the country code seen through this selector
                // changes, for as long as the view lives. The direct call below sets the button up
                // immediately.
                appEnv(context).observeState(viewLifecycleOwner, { env, _ -> env.countryCode }) {
                    setupPostButton()
                }
                setupPostButton()

                val rstView = view.findViewById<HomeFeedsSnapshot>(R.id.feed_snapshot)
                rstView.prepare(unitModel)
                // The cancel handle returned for this selectedTab observer is kept in the
                // snapshot's dismissCallbacks, so dismissing the snapshot can stop it.
                rstView.dismissCallbacks.add(
                    unitModel.selectedTab.observeWithCancel(
                        findHostPage(rstView),
                        HomeSwitchObserver(2, unitModel, rstView)
                    )
                )

                val container = view.findViewById<FeedsPageContainer>(R.id.id_home_container)
                // Each emission of tabs re-sets the selected tab's text now and again after 250
                // ms, and once more on the next layout after each.
                container.viewPager.isUserInputEnabled = true
                val layout = view.findViewById<IGFTabLayout>(R.id.id_home_tabs)
                layout.activeExposureContainer()
                layout.addOnTabSelectedListener(HomeTabSelectionListener())
                container.viewPager.registerOnPageChangeCallback(HomePageChangeCallback(unitModel))
                // attach builds the tabs from the pager's adapter and keeps the selection of strip
                // and pager in step; the configurator fills in each tab.
                TabLayoutMediator(layout, container.viewPager, HomeTabConfigurator(container, layout, unitModel)).attach()

                // After each layout pass, all-caps is turned off on every TextView inside the
                // strip, so tab titles keep their own casing.
                layout.afterLayout = {
                    EasyLayout.forEachDescendant(layout) {
                        if (it is TextView) it.isAllCaps = false
                    }
                }

                // Drop the previous tabs subscription before binding the pager to this model
                for (action in container.disposeActions) {
                    action()
                }
                container.disposeActions.clear()
                container.adapter.model = unitModel
                container.disposeActions.add(
                    unitModel.tabs.observeWithCancel(viewLifecycleOwner, HomeObserver(container, 0))
                )

                val refresh = view.findViewById<SwipeRefreshLayout>(R.id.id_home_swipe_layout)
                // Enlarge the layout's private drag threshold so pull-to-refresh triggers less easily
                try {
                    // If the field is missing or cannot be read, the exception is only logged and
                    // the default slop stays. Otherwise, for example, a slop of 8 px becomes 80
                    // px.
                    val kRef = SwipeRefreshLayout::class.java.getDeclaredField("mTouchSlop")
                    kRef.isAccessible = true
                    val t = kRef.get(refresh) as Int
                    kRef.set(refresh, t * 10)
                } catch (e: Exception) {
                    DebugLogger.exception("reduceSwipeSensitivity", e)
                }
                unitModel.selectedTab.cancelNeedObserveOpt(viewLifecycleOwner) { _, appearedTab ->
                    appearedTab ?: return@cancelNeedObserveOpt
                    // runCatching keeps a failure in building the query params or in tracking from
                    // escaping the observer.
                    kotlin.runCatching {
                        trackClick("homeCategoryTab") { putAll(HomeTabs.buildQueryParams(appearedTab)) }
                    }
                }
                unitModel.tabs.observe(viewLifecycleOwner) {
                    // Re-setting the current text makes the selected tab view update itself
                    val forceRefresh = {
                        layout.getTabAt(layout.selectedTabPosition)?.let { tab ->
                            tab.text?.let { tab.text = it }
                        }
                    }
                    val preform = {
                        forceRefresh()
                        layout.doOnNextLayout { forceRefresh() }
                    }
                    preform()
                    layout.postDelayed({ preform() }, 250L)
                }
                unitModel.selectedTab.observe(viewLifecycleOwner) {
                    // A tab whose refreshDisabled is true turns pull-to-refresh off; false or null
                    // keeps it on. The strip selection is applied now and again after 250 ms, in
                    // case the target tab has not been built yet.
                    refresh.isEnabled = it!!.refreshDisabled != true
                    selectAppearedTab(layout)
                    layout.postDelayed({ selectAppearedTab(layout) }, 250L)
                }
                unitModel.loggedOutHint.observe(viewLifecycleOwner) { consumedData ->
                    refresh.isRefreshing = consumedData as Boolean
                }
                refresh.setOnRefreshListener(HomeRefreshListener(unitModel, context))

                val loginHint = view.findViewById<View>(R.id.id_login_guide_view)
                val loginButton = view.findViewById<View>(R.id.id_login_button)
                loginButton.setThrottledClickListener(HomeTabClickListener(unitModel, context, 1))

                // Only true shows the login guide; false or null hides it.
                unitModel.loggedOut.observe(viewLifecycleOwner) { consumedData ->
                    if (consumedData == true) {
                        loginHint.visibility = View.VISIBLE
                    } else {
                        loginHint.visibility = View.GONE
                    }
                }
            }
        }
        // Runs whether or not the activity and main model were available, so without them the
        // inflated layout is returned unwired.
        afterViewReady()
        return view
    }

    /**
     * Returns null when the host activity or the main model is missing. Otherwise each call builds
     * a new controller bound to this fragment.
     */
    fun createTabPresenter(): HomePopupController? {
        val context = mainActivity
        val mainModel = mainModel
        return if (context == null || mainModel == null) null else HomePopupController(context, this, mainModel)
    }

    /**
     * Selects the strip position of the current selectedTab, using its parent's type when it has
     * one, so a sub-tab maps to its parent's tab. Example: a tab with type 5 whose parent has type
     * 2 selects position 2. Nothing happens when no tab is selected or that position is already
     * selected. While the strip has no tab at that position, it retries every 100 ms.
     */
    fun selectAppearedTab(tabs: IGFTabLayout) {
        val appeared = unitModel.selectedTab.value ?: return
        val targetPosition = appeared.parent?.type ?: appeared.type
        if (tabs.selectedTabPosition == targetPosition) return
        val targetTab = tabs.getTabAt(targetPosition)
        if (targetTab != null) {
            // A tab returned by getTabAt is expected to carry its TabLayout as parent; a null
            // parent is raised as IllegalArgumentException.
            val tabLayout = targetTab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
            tabLayout.selectTab(targetTab, true)
        } else {
            tabs.postDelayed({ selectAppearedTab(tabs) }, 100L)
        }
    }
}
