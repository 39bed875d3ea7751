package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.boost.widget.PopupController
import com.beldalix.boost.widget.PopupManager
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DynamicPopup {
    /**
     * Shows the popup fetched for this scene and returns its controller, or null when nothing was
     * fetched or the popup has no url.
     */
    suspend fun showPopupMaybe(scene: GalleryModel): PopupController? {
        val popup = fetchPopup(scene.activity, scene.url) ?: return null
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
                anchorView = scene.homeTab,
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

    private suspend fun fetchPopup(activity: MainActivity, sceneName: String): ScenePopup? {
        // The unify id is awaited first so the request carries it as fatigueUserId.
        val fatigueUserId = Accounts.awaitUnifyId()
        val rsp = mtopRequest(PopupRequestConfigurer(sceneName, fatigueUserId))
        return rsp.mtopResultBizData<ScenePopup>()
    }
}
