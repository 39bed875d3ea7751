/*
 * Hosts the main tabbed screen: it builds one fragment per MainTab, keeps the bottom navigation
 * bar and the shared MainModel in step, and steers tab changes that come from taps, deep-link
 * intents and login prompts. Tab choice flows one way: navigation events and page arguments call
 * selectTab on the model, and the model's requestedTab is pushed back into the bar. Message, Mine
 * and Agent tabs need a logged-in user, so selecting them first runs a login check. The activity
 * also sizes a bottom spacer from system bar insets, tracks login changes for its lifetime and
 * releases the long-lived web view pool on destroy.
 */
package com.beldalix.fleamarket.main

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.PopFatiguePolicy
import com.beldalix.boost.ensureNotificationPermissionCompat
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.Forerunner
import com.beldalix.fleamarket.LongLifeCycleWebViewProvider
import com.beldalix.fleamarket.main.agent.AgentTabFragment
import com.beldalix.fleamarket.main.home.HomeTabFragment
import com.beldalix.fleamarket.main.mine.MineTabFragment
import com.beldalix.fleamarket.main.msg.MsgTabFragment
import com.beldalix.fleamarket.main.pool.FishPoolTabFragment
import com.beldalix.fleamarket.main.web.MainWebView
import com.beldalix.fleamarket.main.web.WebListener
import com.beldalix.fleamarket.post.PostGuide
import kotlinx.coroutines.launch

class MainActivity : UnitHostActivity(), WebListener, MainPageMarker, PageIndexListener {
    private val mainView by lazy { ActivityCompat.requireViewById<View>(this, R.id.mainView) }
    val allWebViews by lazy { mutableSetOf<MainWebView>() }
    override val unitModel by lazy { ViewModelProvider(this)[MainModel::class.java] }
    val mainPopup by lazy { MainPopupController(this, unitModel) }
    private val mainModel by lazy { unitModel }
    lateinit var navigationBar: MainTabNavigationBar
    private var maxWebViewCount = 0
    private var lastBackPressTime = -1L

    lateinit var globalBottomZone: View

    /**
     * Runs block under the set's lock, so it sees the current views and can choose its result from
     * them; the returned view is then added. A view already in the set is not added twice.
     */
    fun addWebView(block: (Set<MainWebView>) -> MainWebView): MainWebView {
        synchronized(allWebViews) {
            val webview = block(allWebViews)
            allWebViews += webview
            return webview
        }
    }

    override fun onIndexSelected(index: Int) {
        // The tag stores the last index applied, so a repeated index leaves the background
        // untouched.
        if (globalBottomZone.getTag(R.id.uri) == index) {
            return
        }
        globalBottomZone.setBackgroundColor(index)
        globalBottomZone.setTag(R.id.uri, index)
    }

    override fun finish() {
        val host = "MainActivity[${hashCode()}]"
        DebugLogger.logStack({ "finish main activity by:" }, host)
        super.finish()
    }

    override fun defaultBackPressed() {
        val host = "MainActivity[${hashCode()}]"
        DebugLogger.logStack({ "back pressed by:" }, host)
        // Two presses within 3000 ms send the task to the background rather than finishing the
        // activity. For example, presses at uptime 10,000 and 12,500 differ by 2,500, so the
        // second one moves the task back; a second press at 13,500 would show the toast again and
        // restart the window. Since lastBackPressTime starts at -1, the first press always shows
        // the toast.
        if (SystemClock.uptimeMillis() - lastBackPressTime < 3000L) {
            moveTaskToBack(true)
        } else {
            lastBackPressTime = SystemClock.uptimeMillis()
            val strBackToast = getString(R.string.str_press_again_exit)
            ToastShower.showToast(this, strBackToast)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = "MainActivity[${hashCode()}]"
        DebugLogger.trace("HomeRender", "homeStart")
        Forerunner.attachToContext(this)
        val otherBottomZone = ActivityCompat.requireViewById<View>(this, R.id.otherBottomZone)
        globalBottomZone = otherBottomZone
        navigationBar = ActivityCompat.requireViewById(this, R.id.navigationBar)
        // The model holds the window's system bar insets for the tabs.
        ViewCompat.setOnApplyWindowInsetsListener(containerView()) { _, insets ->
            unitModel.windowInsets.value = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insets
        }
        unitModel.windowInsets.observe(this) { systemBars ->
            containerView().setPadding(0, 0, 0, 0)
            // The spacer takes the bottom system bar inset as its height, e.g. a 48 px navigation
            // bar gives a 48 px zone, while the container's padding is reset to zero.
            val height = systemBars.bottom
            globalBottomZone.layoutParams = globalBottomZone.layoutParams.also {
                it.height = height
            }
        }
        unitModel.requestedTab.observe(this) {
            // A null request leaves the current tab alone.
            if (it != null) {
                navigationBar.selectTab = it
            }
        }
        navigationBar.prepare(unitModel)

        // Returning false cancels the tap. The tab is then selected only from the login-check
        // callback, so a logged-out user who never logs in stays on the current tab. Home and
        // FishPool always pass.
        navigationBar.beforeTabSelect = { tab ->
            if (moduleCenter.loginState.loginStatus !is LoginStatus.LoggedIn &&
                (tab == MainTab.Message || tab == MainTab.Mine || tab == MainTab.Agent)
            ) {
                unitModel.runAfterLoginCheck(this) {
                    unitModel.selectTab(tab)
                }
                false
            } else {
                true
            }
        }
        navigationBar.addMainTabSelectedListener { _, curr ->
            unitModel.selectTab(curr)
        }
        navigationBar.addPublishClickListener {
            unitModel.runAfterLoginCheck(this) {
                unitModel.showPublishGuide()
            }
        }
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo);
        var totalMemMB = memInfo.totalMem / (1024 * 1024)
        // maxWebViewCount is set to 1 for any amount of memory; totalMemMB only appears in the
        // debug log.
        maxWebViewCount = 1
        DebugLogger.debug(host, false) { "total memory:$totalMemMB use maxWebViewCount:$maxWebViewCount" }

        unitModel.selectTab(MainTab.Home)
        // Maps a deep-link scheme to a tab; a scheme not listed here leaves the selected tab
        // unchanged.
        unitModel.pageArgs.observe(this) { pageArgs ->
            when (pageArgs.scheme) {
                "beldalix://home" -> unitModel.selectTab(MainTab.Home)
                "beldalix://pool" -> unitModel.selectTab(MainTab.FishPool)
                "beldalix://msg", "beldalix://notification" -> unitModel.selectTab(
                    MainTab.Message
                )
                "beldalix://mine" -> unitModel.selectTab(MainTab.Mine)
                "beldalix://agentHome" -> unitModel.selectTab(MainTab.Agent)
            }
        }

        // Follows the login status for as long as this activity lives.
        lifecycleScope.launch {
            val loginStatusState = moduleCenter.stateBus.subscribe(LoginStatus::class)
            var lastStatus = loginStatusState.value
            val onLoginStatus = LoginStatusCollector(this, this@MainActivity, moduleCenter.loginState.loginStatus)
            // Values equal to the last status are dropped, so only real transitions reach the
            // collector, and only values that are LoginStatus instances are forwarded.
            loginStatusState.flow.collect { status ->
                if (status == lastStatus) return@collect
                lastStatus = status
                (status as? LoginStatus)?.let { onLoginStatus.emit(it) }
                if (status !is LoginStatus.LoggedIn) {
                    DebugLogger.debug(host, false) { "OnLoggedOut" }
                } else {
                    DebugLogger.debug(host, false) { "OnLoggedIn" }
                }
            }
        }
        unitModel.publishGuideVisible.observe(this) {
            // The flag is cleared before showing the guide, because LiveData re-delivers its last
            // value to an observer that becomes active again, which would otherwise show a second
            // guide.
            if (it == true) {
                unitModel.publishGuideVisible.value = false
                val guide = PostGuide(this, unitModel.postUseCase(), false)
                unitModel.runOnUI {
                    guide.show()
                }
            }
        }
        LongLifeCycleWebViewProvider.prepare(this)
        val popup = ActivityCompat.requireViewById<PostPopup>(this, R.id.postPopup)
        popup.prepare(this, unitModel)
    }

    override fun onDestroy() {
        // Empties the provider's idle and borrowed view pools and destroys its virtual display
        // before the activity is torn down.
        LongLifeCycleWebViewProvider.idleViews.clear()
        LongLifeCycleWebViewProvider.borrowedViews.clear()
        LongLifeCycleWebViewProvider.virtualDisplay.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        unitModel.pageArgs.value = MainPageArgs().apply {
            // An intent without a scheme falls back to the home tab, and the new arguments reach
            // the pageArgs observer set up in onCreate.
            this.scheme = moduleCenter.router.schemeOf(intent) ?: "beldalix://home"
            this.query = moduleCenter.router.queryOf(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // This runs on every resume, with PopFatiguePolicy.ONCE passed to the prompt.
            ensureNotificationPermissionCompat(PopFatiguePolicy.ONCE)
        }
    }

    override fun createUnitFragment(unit: Any): UnitFragment? {
        // The cast throws if unit is not a MainTab; a MainTab with no case here gets no fragment.
        unit as MainTab
        return when (unit) {
            MainTab.Home -> HomeTabFragment()
            MainTab.FishPool -> FishPoolTabFragment()
            MainTab.Message -> MsgTabFragment()
            MainTab.Mine -> MineTabFragment()
            MainTab.Agent -> AgentTabFragment()
            else -> null
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun toolbarId(): Int {
        return R.id.toolbar
    }

    override fun unitComponent(): UnitViewModel {
        return unitModel
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun containerView() = mainView

    fun showFastGuidePost() {
        // Same login-gated path as the publish button, but builds the guide with true where the
        // observer in onCreate passes false.
        unitModel.runAfterLoginCheck(this) {
            val guide = PostGuide(this, unitModel.postUseCase(), true)
            unitModel.runOnUI {
                guide.show()
            }
        }
    }
}
