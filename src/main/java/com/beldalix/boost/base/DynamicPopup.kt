package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.PopupController
import com.beldalix.boost.widget.PopupManager
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainRouteTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class DynamicPopup {

    protected open suspend fun fetchPopup(activity: MainActivity, scene: String): ScenePopup? {
        val info: UserInfo? = moduleCenter(activity).user().readCachedUserInfo()
        // Without cached user info, the request sends 0 as the fatigue user id.
        val userId = info?.id ?: 0
        val rsp = moduleCenter(activity).net().mtopRequest(PopupRequestConfigurer(scene, userId))
        // Only a successful response with non-empty data is parsed. A missing "material" object or
        // a parse failure yields null instead of throwing.
        if (rsp.result == MtopResult.Success && rsp.stringData?.isNotEmpty() == true) {
            return runCatching {
                JSON.parseObject(
                    rsp.jsonData!!.getJSONObject("data")?.getJSONObject("material")?.toJSONString(),
                    ScenePopup::class.java
                )
            }.getOrNull()
        }
        return null
    }

    abstract suspend fun requestPopup(activity: MainActivity, scene: String): ScenePopup?

    /**
     * Shows the popup fetched for this scene and returns its controller, or null when the page is
     * not active, nothing was fetched or the popup has no url.
     */
    suspend fun showPopupMaybe(scene: MainRouteTarget): PopupController? {
        // A finishing or destroyed activity, or a home tab that exists without a view, gets no
        // request at all.
        if (scene.activity.isFinishing ||
            scene.activity.isDestroyed ||
            scene.homeTab?.isRemoving == true ||
            scene.homeTab?.isDetached == true ||
            scene.homeTab?.isAdded == false ||
            (scene.homeTab != null && scene.homeTab?.view == null)) {
            DebugLogger.logD("DynamicPopup", false, UnavailableSceneMessage(scene))
            return null
        }
        // requestPopup runs in the Dispatchers.IO context, and the caller resumes in its own context
        // afterwards.
        val popup = withContext(Dispatchers.IO) { requestPopup(scene.activity, scene.url) } ?: return null
        DebugLogger.log("DynamicPopup") { "scene:${scene.url} fetched:${JSON.toJSONString(popup)}" }
        // A popup without a url has nothing to load, so nothing is shown.
        if (popup.url.isNullOrEmpty()) {
            return null
        }
        // The layer is built and shown on the main thread; a null flag counts as false.
        return withContext(Dispatchers.Main) {
            PopupManager.showWebLayer(
                activity = scene.activity,
                layerUrl = popup.url!!,
                scene = scene.url,
                handleBackPressed = popup.handleBackPressed == true,
                handleTransparentAreaEvent = popup.handleTransparentAreaEvent == true,
                anchorView = scene.homeTab?.view,
                onLayerShow = { layer, topSystemBar ->
                    DebugLogger.log("DynamicPopup") { "scene:${scene.url} shown" }
                    if (scene.homeTab == null) {
                        // without a home tab, keep the layer clear of the system bars
                        layer.setPadding(topSystemBar.left, 0, topSystemBar.right, topSystemBar.bottom)
                    } else {
                        // Clears any padding so the layer is laid out edge to edge.
                        layer.setPadding(0, 0, 0, 0)
                    }
                }
            )
        }
    }
}
