/*
 * Shows a server-chosen web popup at the bottom of the main screen. Each check asks an mtop API
 * for a material, but only when the model reports no visible popup. If a material comes back, it
 * sizes and configures the embedded web view and loads the material's url with the material
 * attached. It then marks the popup as shown on the model. Page plugin calls can close the popup,
 * optionally right before navigating, and materialProvider ties each teardown to the material
 * currently attached.
 */
package com.beldalix.fleamarket.main

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginResult
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.getOrCreateWebViewState

/**
 * Receives the dismissed material and the result string passed by the page, or null when closed
 * without one.
 */
private typealias CallbackType = (JSONObject, String?) -> Unit

// post popup
class PostPopup
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
  // Created on first access, which onTabSwitched also triggers, so a tab switch can build the web
  // view before any popup exists.
  val webView: IGFWebView by lazy { IGFWebView(context) }
  // Replaced for each shown material; after it tears down once it clears extras, so later calls
  // return null and onDismiss fires at most once per material.
  private var materialProvider: (() -> JSONObject?)? = null

  var onShow: ((JSONObject) -> Unit)? = null
  var onDismiss: CallbackType? = null

  // onDismiss runs only when materialProvider hands back a material, so dismissing with nothing
  // shown is a no-op.
  private fun dismiss(result: String?) =
    EasyThread.runOnMainThread {
      materialProvider?.invoke()?.let {
        onDismiss?.invoke(it, result)
      }
    }

  private fun checkIfNeedShow(activity: MainActivity, model: MainModel) {
    // Skips the network request while another popup is visible; the same check is repeated after
    // the response because the model can change meanwhile.
    if (model.hasVisiblePopup()) return
    model.runInScope {
      val user = activity.moduleCenter().user().readCachedUserInfo()
      // Falls back to 0 when no user info is cached.
      val fatigueUserId = user?.id ?: 0
      val net = activity.moduleCenter().net()
      val rsp = net.mtopRequest {
        apiName = "mtop.idle.global.growth.ads.material.get"
        apiVersion = "1.0"
        sessionId =
          JSON.toJSONString(
            mapOf(
              "positionId" to 5L,
              "fatigueUserId" to fatigueUserId,
            )
          )
      }
      val data = rsp.jsonData?.getJSONObject("data")
      val material = data?.getJSONObject("material")
      // Shows nothing on a failed request, a missing or empty material, or a popup that became
      // visible during the request.
      if (
        rsp.result == MtopResult.Success &&
          material != null &&
          !material.isEmpty() &&
          !model.hasVisiblePopup()
      ) {
        withContext(Dispatchers.Main) {
          // A material without url is dropped before any view change.
          val url = material.getString("url") ?: return@withContext
          val targetUrl = material.getString("targetUrl")
          // Defaults: ratio 2.8 and width 100 percent; with a 1080 px wide container this gives a
          // 1080 by 385 px view.
          val ratio = material.getString("ratio")?.toFloat() ?: 2.8f
          val widthPct = material.getString("width")?.toFloat() ?: 100f
          val useWebEvent = material.getBoolean("useWebEvent") ?: true
          // Clears whatever material was attached before, reporting it to onDismiss with no
          // result.
          dismiss(null)
          // One-time setup: the view, its client and plugin handlers are configured only when it
          // is first added.
          if (webView.parent == null) {
            addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.configure {
              overrideWebViewClient { PageLoadClient(this, this@PostPopup, 0) }
              overrideApiInvokeHandler {
                { action: String ->
                  when (action) {
                    "modulecenter://router/openUrl",
                    "modulecenter://router/open",
                    "modulecenter://router/openWeb" -> { pluginHost, arg ->
                        arg
                          ?.getJSONObject("options")
                          ?.takeIf { it.getBoolean("popBeforeOpen") == true }
                          ?.let {
                            // The flag is stripped before delegating, so the default router
                            // handler sees the options without it.
                            it.remove("popBeforeOpen")
                            dismiss(null)
                          }
                        this@overrideApiInvokeHandler.invoke(action)(pluginHost, arg)
                      }
                    "modulecenter://router/pop" -> { pluginHost, arg ->
                        val data = arg?.getString("data")
                        // The page's data string becomes the result handed to onDismiss.
                        dismiss(data)
                        ApiResults.success()
                      }

                    "modulecenter://page/material" -> { _, _ ->
                        PluginResult {
                          // Lets the page read the current material as a JSON string, or an empty
                          // object once it has been cleared.
                          it["material"] = JSON.toJSONString(getOrCreateWebViewState(webView).extras ?: JSONObject())
                        }
                      }
                    else -> this@overrideApiInvokeHandler.invoke(action)
                  }
                }
              }
              setBackgroundColor(Color.TRANSPARENT)
            }
            webView.visibility = View.GONE
          }
          (webView.layoutParams as LayoutParams).also {
            it.width = (width * widthPct / 100f).toInt()
            it.height = (it.width / ratio).toInt()
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            webView.layoutParams = it
          }
          // With useWebEvent, which defaults to true, the view intercepts touches and is made
          // transparent.
          if (useWebEvent) {
            webView.interceptEnabled = true
            webView.setTransparent(true)
          } else {
            webView.interceptEnabled = false
            webView.setTransparent(false)
          }
          webView.webCore.let {
            it.isVerticalScrollBarEnabled = false
            it.isHorizontalScrollBarEnabled = false
            it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            it.isScrollbarFadingEnabled = true
          }
          // Stored as the key that materialProvider compares by equals to know which material is
          // live.
          getOrCreateWebViewState(webView).extras = material
          getOrCreateWebViewState(webView).visible = true
          materialProvider = {
            if (getOrCreateWebViewState(webView).extras == material) {
              model.postPopupStatus.value = PopupStatusHide(PopupScene.Post, url)
              getOrCreateWebViewState(webView).extras = null
              getOrCreateWebViewState(webView).visible = false
              webView.destroy()
              webView.visibility = View.GONE
              material
            } else {
              null
            }
          }
          val uri =
            Uri.parse(url)
              .buildUpon()
              .appendQueryParameter("material", material.toJSONString())
              .appendQueryParameter("tabScheme", activity.navigationBar.currentTab.tag)
              .appendQueryParameter("_utPageId_", "*")
              .build()
              .toString()
          webView.configure { loadUrl(uri) }
          // If another popup appeared during setup, this one is torn down at once instead of being
          // reported as shown.
          if (model.hasVisiblePopup()) {
            dismiss(null)
          } else {
            model.postPopupStatus.value = PopupStatusShow(PopupScene.Post, url)
            onShow?.invoke(material)
          }
        }
      }
    }
  }

  /** Joins the popup to its screen: a check on each resume, the tab switches, the nav bar's visibility. */
  fun prepare(activity: MainActivity, model: MainModel) {
    activity.lifecycle.addObserver(ResumeObserver(activity, model, this))
    activity.navigationBar.addMainTabSelectedListener { prev, curr -> onTabSwitched(model, prev, curr) }
    model.navBarStatus.observe(activity, ::onNavBarStatusChanged)
  }

  fun prepareCheck(activity: MainActivity, model: MainModel) {
    checkIfNeedShow(activity, model)
  }

  fun onResumeCheck(activity: MainActivity, model: MainModel) {
    checkIfNeedShow(activity, model)
  }

  fun onTabSwitched(model: MainModel, tab: MainTab, current: MainTab) {
    webView.configure {
      // Only the new tab's tag is sent to the page, as a TabSwitch event.
      model.runInScope { emitEvent("TabSwitch", JSON.toJSONString(mapOf("tabScheme" to current.tag))) }
    }
  }

  fun onNavBarStatusChanged(status: MainTabNavBarStatus?) {
    // A null status is ignored; unlisted statuses leave the visibility unchanged.
    status ?: return
    when (status) {
      MainTabNavBarStatus.VisibleNoAnim,
      MainTabNavBarStatus.VisibleWithAnim -> visibility = View.VISIBLE
      MainTabNavBarStatus.HiddenNoAnim,
      MainTabNavBarStatus.HiddenWithAnim -> visibility = View.GONE
      else -> {}
    }
  }
}
