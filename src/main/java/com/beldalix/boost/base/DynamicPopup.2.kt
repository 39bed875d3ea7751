package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainRouteTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class DynamicPopup {

    protected suspend fun fetchPopup(activity: MainActivity, scene: String): ScenePopup? {
        val info: UserInfo? = moduleCenter(activity).user().readCachedUserInfo()
        // Without cached user info, the request sends 0 as userId.
        val userId = info?.id ?: 0
        val rsp = moduleCenter(activity).net().mtopRequest {
            mapOf("scene" to scene, "userId" to userId)
        } as MtopRsp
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

    suspend fun showPopupMaybe(mainRouteTarget: MainRouteTarget): Any? {
        // A finishing or destroyed activity, or a home tab that exists without a view, gets no
        // request at all.
        if (mainRouteTarget.activity.isFinishing ||
            mainRouteTarget.activity.isDestroyed ||
            mainRouteTarget.homeTab?.z == true ||
            mainRouteTarget.homeTab?.N == true ||
            mainRouteTarget.homeTab?.v() == false ||
            (mainRouteTarget.homeTab != null && mainRouteTarget.homeTab?.view == null)) {
            DebugLogger.logD("DynamicPopup", false) { "skip popup, page not active: $mainRouteTarget" }
            return null
        }
        // requestPopup runs in the Dispatchers.IO context, and the caller resumes in its own context
        // afterwards.
        return withContext(Dispatchers.IO) {
            // This cast throws if the route target's activity is not a MainActivity.
            requestPopup(mainRouteTarget.activity as MainActivity, mainRouteTarget.scene)
        }
    }
}
