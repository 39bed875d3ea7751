package com.beldalix.fleamarket.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.beldalix.boost.appEnv

/**
 * The main screen's bottom bar: Home, Pool, Publish (the Agent tab in its place where the agent is
 * offered), Message and Mine. A tap selects its tab unless beforeTabSelect says no; the publish
 * button only notifies its listeners. The bar hides and shows as the model's navBarStatus says.
 */
class MainTabNavigationBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var beforeTabSelect: ((MainTab) -> Boolean)? = null

    var currentTab: MainTab = MainTab.None
        private set

    /** Selects the tab without asking beforeTabSelect and without notifying the listeners. */
    var selectTab: MainTab
        get() = currentTab
        set(value) = show(value)

    private var tabs: List<MainTab> = emptyList()
    private val tabViews = mutableMapOf<MainTab, MainTabView>()
    private val selectedListeners = mutableListOf<(MainTab, MainTab) -> Unit>()
    private val publishListeners = mutableListOf<() -> Unit>()

    fun addMainTabSelectedListener(listener: (prev: MainTab, curr: MainTab) -> Unit) {
        selectedListeners += listener
    }

    fun addPublishClickListener(listener: () -> Unit) {
        publishListeners += listener
    }

    fun prepare(model: MainModel) {
        orientation = HORIZONTAL
        setupTabs()
        val owner = context as LifecycleOwner
        // A change of the app's environment (country, language) builds the tabs again.
        appEnv(context).lifecycleOwner.observe(owner, SetupTabsObserver(::setupTabs))
        model.navBarStatus.observe(owner) { status ->
            val hidden = height.toFloat()
            when (status) {
                MainTabNavBarStatus.VisibleWithAnim ->
                    animate().translationY(0f).setListener(ViewResetAnimatorListener(this, 0)).start()
                MainTabNavBarStatus.HiddenWithAnim ->
                    animate().translationY(hidden).setListener(TranslationEndListener(this, hidden)).start()
                MainTabNavBarStatus.VisibleNoAnim -> { animate().cancel(); translationY = 0f }
                MainTabNavBarStatus.HiddenNoAnim -> { animate().cancel(); translationY = hidden }
                else -> {}
            }
        }
    }

    private fun setupTabs() {
        val env = appEnv(context)
        // The agent is offered where its routes are (ConditionRouteMiddleware).
        val agentOffered = env.appVersionCode > 1311L && (env.countryCode == "HK" || env.countryCode == "CN")
        tabs = listOf(MainTab.Home, MainTab.FishPool, if (agentOffered) MainTab.Agent else MainTab.Publish, MainTab.Message, MainTab.Mine)
        removeAllViews()
        tabViews.clear()
        tabs.forEachIndexed { index, tab ->
            val view = MainTabView(tab, context)
            view.setOnClickListener(TabNavigationClickListener(this, index))
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabViews[tab] = view
        }
        val selected = currentTab
        currentTab = MainTab.None
        if (selected != MainTab.None) show(selected)
    }

    /** A tap on the tab at index, from TabNavigationClickListener. */
    fun onTabClick(index: Int) {
        val tab = tabs.getOrNull(index) ?: return
        if (tab == MainTab.Publish) {
            publishListeners.forEach { it() }
            return
        }
        if (tab == currentTab || beforeTabSelect?.invoke(tab) == false) return
        val prev = currentTab
        show(tab)
        selectedListeners.forEach { it(prev, tab) }
    }

    private fun show(tab: MainTab) {
        if (tab == currentTab) return
        tabViews[currentTab]?.let {
            it.isSelected = false
            it.icon.showStaticFrame(currentTab.unselectedIconRes)
        }
        currentTab = tab
        tabViews[tab]?.let {
            it.isSelected = true
            val anim = tab.animPath
            if (anim.isNullOrEmpty()) it.icon.showStaticFrame(tab.selectedIconRes) else it.icon.playAndHold(tab.selectedIconRes, anim)
        }
    }
}
