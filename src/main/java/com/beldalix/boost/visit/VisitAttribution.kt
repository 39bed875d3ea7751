package com.beldalix.boost.visit

import android.content.Context
import androidx.camera.core.impl.utils.executor.h_2
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.NamedFlow
import com.beldalix.core.ibasics.NetConnectState
import java.util.LinkedHashMap

class VisitAttribution {

    companion object {

        val instance: VisitAttribution by lazy {
            VisitAttribution()
        }

        /**
         * Keyed by pvId, so each page view holds one entry; values are iterated on resume.
         */
        val visitsByPvId : MutableMap<String, VisitInfoDO> = HashMap<String, VisitInfoDO>()

    }

    suspend fun prepare(ctx: Context) {

        // collect suspends while the flow emits, so prepare does not return until collection ends.
        val flow: NamedFlow<NetConnectState> = ctx.moduleCenter.eventBus().subscribe(NetConnectState::class)
        flow.flow.collect(AppEventCollector(ctx, 1))

    }

    fun report(ctx: Context, visitInfo: VisitInfoDO) {

        globalRun(ctx) {

            // Visits without traceInfo are not reported.
            val traceInfo: String = visitInfo.traceInfo?: return@globalRun

            val parse: ParseDO? = parse(ctx, visitInfo, traceInfo, 0)

            parse?.also {

                // Insertion order is kept, and parse values overwrite visitInfo values on shared
                // keys.
                val params = LinkedHashMap<String, String>()

                // A JSON round-trip turns the bean into a JSONObject of its properties.
                val newOne: JSONObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(visitInfo))

                params.putAll(h_2.D(newOne))

                val parseDeepJsonObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(parse))

                params.putAll(h_2.D(parseDeepJsonObject))

                ctx.moduleCenter.tracker().event("VisitCampaign", params)
            }
        }

    }

    private suspend fun parse(ctx: Context, visitInfo: VisitInfoDO, traceInfo: String, deep: Int): ParseDO? {
        return null
    }
}
