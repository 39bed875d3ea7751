/*
 * Hosts the agent home web page as a main tab. createView inflates the layout, keeps the padding
 * in step with window insets, shows the nav bar when the tab turns visible, and loads the page.
 * refreshWebView builds the URL from the environment's H5 domain, the user id and any saiHiSrc
 * from AgentModel.queryData. It loads that URL only when it differs from the current one.
 * onHiddenChanged forwards hide and show to WebMediaPicker once webView has been stored at the end
 * of createView.
 */
package com.beldalix.fleamarket.main.agent

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.web.WebMediaPicker
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.MainTabBaseFragment
import com.beldalix.fleamarket.main.MainTabNavBarStatus

class AgentTabFragment: MainTabBaseFragment() {
  private val _pageUTParams by lazy { PageSpmInfo("PageGF_AIHome", "31249850") }

  /**
   * ViewModelProvider(this) scopes this model to the fragment, and unitModel hands the same
   * instance to the base class.
   */
  private val _unitModel by lazy { ViewModelProvider(this)[AgentModel::class.java] }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    DebugLogger.log("AgentTabFragment", false) { "onHiddenChanged($hidden)" }
    if (hidden) { // onHiddenChanged 表明页面被隐藏了
      webView?.let {
        DebugLogger.log("AgentTabFragment", false) { "fireViewDisappearEvent to webview." }
        mainActivity?.apply {
          WebMediaPicker.onViewDisappear(it)
        }
      }
    } else { // onHiddenChanged 表明页面出现了
      webView?.let {
        DebugLogger.log("AgentTabFragment", false) { "fireViewAppearEvent to webview." }
        mainActivity?.apply {
          WebMediaPicker.onViewAppear(it)
        }
      }
    }
  }

  /**
   * Stays null until createView finishes, so onHiddenChanged calls before then do nothing.
   */
  var webView: IGFWebView? = null

  override val pageUTParams: StatusCodes get() = _pageUTParams

  override val unitModel: UnitModel get() = _unitModel

  override fun createView(act: UnitHostActivity, inflater: LayoutInflater, group: ViewGroup?): View {
    val view = inflater.inflate(R.layout.fra_agent_tab, group, false)
    // Each non-null insets value clears the top padding and sets the bottom padding to the
    // toolbar height.
    mainModel?.windowInsets?.observe(act) { cv ->
      cv?.apply {
        val toolBarHeight = resources.getDimension(R.dimen.al_toolbar_height).toInt()
        view.setPadding(left, 0, right, toolBarHeight)
      }
    }
    this@AgentTabFragment.visibleState.observe(viewLifecycleOwner) { visible ->
      if (visible == true) {
        mainModel?.navBarStatus?.value = MainTabNavBarStatus.VisibleNoAnim
      }
    }
    val webView = view.findViewById<IGFWebView>(R.id.web_view)
    _unitModel.queryData.observe(viewLifecycleOwner) {
      refreshWebView(webView)
    }
    // refreshWebView skips loading when the URL is unchanged, so this direct call and the
    // observer's first delivery don't load the page twice.
    refreshWebView(webView)
    afterViewReady()
    this@AgentTabFragment.webView = webView
    return view
  }

  fun refreshWebView(webView: IGFWebView) {
    val env = webView.context.appEnv()
    val url = "${env.h5Domain[env.netEnv]}/app/ai-agent/home"
    val uri = Uri.parse(url).buildUpon()
    // A user with no user info gives userId 0, as in "?userId=0".
    uri.appendQueryParameter("userId", (webView.context.moduleCenter().user().userInfo?.id ?: 0).toString())
    val saiHiSrc = _unitModel.queryData.value?.saiHiSrc
    if (saiHiSrc?.isNotEmpty() == true) {
      uri.appendQueryParameter("saiHiSrc", saiHiSrc)
    }
    val pageUrl = uri.toString()
    webView.configure {
      // Comparing with the current URL keeps a repeated query with the same saiHiSrc from
      // reloading the page.
      if (this.url != pageUrl) {
        this.loadUrl(pageUrl)
      }
    }
  }
}
