/*
 * Fetches one ad banner for the post screen and publishes it through live data. When the model is
 * attached, it starts AdBannerAttachedTask in its scope and then runs the base attach. The suspend
 * extension requests the ads material endpoint, parses the material field into AdBannerDO and sets
 * selectedTab on the UI thread.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.post.PostViewModel

class AdBannerModel : PostViewModel() {

    /**
     * Holds the parsed banner; stays unchanged after any failed request, missing field or parse
     * error.
     */
    val selectedTab = MutableLiveData<AdBannerDO?>()


    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        unit: UnitModel?
    ) = run {
        runInScope(AdBannerAttachedTask(ctx, this))
        super.afterAttached(ctx, lo, hub, unit)
    }

}

internal suspend fun AdBannerModel.afterAttached(
    ctx: Context,
) {
    val module = moduleCenter(ctx)
    val net = module.net()

    val resp = net.mtopRequest {
        this.apiName = "mtop.idle.global.growth.ads.material.get"
        apiVersion = "1.0"
        // The request parameters are sent as a JSON object string in sessionId.
        sessionId = JSON.toJSONString(
            mapOf(
                "positionId" to 9,
            )
        )
    }

    val result = resp.result
    // A non-success result, or a missing body, data or material, returns without touching
    // selectedTab.
    if (result == MtopResult.Success) {
        val jsonData = resp.jsonData
        jsonData ?: return

        val data = jsonData.getJSONObject("data") ?: return
        @Suppress("USELESS_CAST")
        val materialObj = data.getJSONObject("material") as? Any ?: return

        // Material can arrive as a JSON string or as an already parsed JSON node; any parse or
        // cast failure yields null instead of throwing.
        val adbo = try {
            if (materialObj is String) {
                JSON.parseObject(materialObj, AdBannerDO::class.java)
            } else
                (materialObj as JSON).toJavaObject(AdBannerDO::class.java)
        } catch (ex: Throwable) {
            null
        }

        if (adbo != null) {
            // LiveData.value may only be set on the main thread, so the assignment goes through
            // runOnUI.
            runOnUI {
                selectedTab.value = adbo
            }
        }
    }
}
